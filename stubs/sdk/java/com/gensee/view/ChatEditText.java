// Stand-in for the Gensee live/VOD SDK: the chat input. Emoticons go in as their text key (【微笑】);
// getChatText gives the typed text, getRichText the same with the emoticons' rich keys.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gensee.chat.gif.SpanResource;

public class ChatEditText extends EditText {
    public ChatEditText(Context context) { super(context); }

    public ChatEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    /** 在光标处插入表情（第二个参数各调用处都给 0，这里不用） */
    public void insertAvatar(String key, int flag) {
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, key);
        setText(SpanResource.toSpannable(getContext(), getText().toString()));
        setSelection(getText().length());
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return SpanResource.toRich(getText().toString());
    }
}
