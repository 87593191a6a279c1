/*
 * Turns stored UBB markup into an HTML fragment through a fixed chain of regex replacements that
 * runs after escaping, so only tags built by the chain become markup. One shared instance, created
 * on the first getInstance call, keeps the cache path as the base for relative images.
 */
package cn.solnevik.net;

import android.content.Context;

import java.util.regex.Matcher;

/**
 * <p>UBB代码转HTML：离线题目文本以UBB保存在数据库中，显示前转成网页片段。</p>
 * 文本中的HTML特殊字符先转义；相对路径的图片指向题目包的解压目录（PathConfigure的缓存目录）。
 */
public class UBB {
	private static UBB instance = null;
	private final String imageBase;

	private UBB(Context context) {
		imageBase = "file://" + PathConfigure.getInstance(context).getCachePath();
	}

	public static UBB getInstance(Context context) {
		if (instance == null)
			instance = new UBB(context);
		return instance;
	}

	public String toHtml(String ubb) {
		String html = ubb.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		html = html.replaceAll("(?i)\\[(/?)(b|i|u|sub|sup)\\]", "<$1$2>");
		html = html.replaceAll("(?i)\\[br\\]", "<br/>");
		html = html.replaceAll("(?i)\\[img\\](https?://[^\\[]*)\\[/img\\]", "<img src=\"$1\"/>");
		html = html.replaceAll("(?i)\\[img\\]/?([^\\[]*)\\[/img\\]", "<img src=\"" + Matcher.quoteReplacement(imageBase) + "$1\"/>");
		html = html.replaceAll("(?i)\\[url\\]([^\\[]*)\\[/url\\]", "<a href=\"$1\">$1</a>");
		html = html.replaceAll("(?i)\\[url=([^\\]]*)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>");
		html = html.replaceAll("(?i)\\[color=([#\\w]+)\\](.*?)\\[/color\\]", "<font color=\"$1\">$2</font>");
		return html;
	}
}
