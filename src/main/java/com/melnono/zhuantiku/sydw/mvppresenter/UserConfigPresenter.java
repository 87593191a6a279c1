package com.melnono.zhuantiku.sydw.mvppresenter;

public interface UserConfigPresenter {
    /**
     * Any argument may be empty; nothing is sent only when all three are empty.
     */
    void changeUserConfig(String areaCode, String questionCount, String examId);
}
