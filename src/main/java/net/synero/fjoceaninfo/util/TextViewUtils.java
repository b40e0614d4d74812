package net.synero.fjoceaninfo.util;

import android.widget.TextView;

public class TextViewUtils {

	/**
	 * 设置文本内容
	 * @param view TextView,最终要设置值的控件
	 * @param text String,要设置的值,为空时设置为空字符串
	 */
	public static void setTextOrEmpty(TextView view, String text) {
		if (view == null) {
			return;
		}

		// A blank value is written as an empty string, so the view never keeps its previous text.
		if (StringUtils.isBlank(text)) {
			view.setText("");
		} else {
			view.setText(text);
		}
	}

	/**
	 * 设置文本内容
	 * @param view TextView,最终要设置值的控件
	 * @param text String,判断的值
	 * @param defaultText String,若text为空，则采用这个值来设置
	 */
	public static void setTextWithFallback(TextView view, String text, String defaultText) {
		if (view == null) {
			return;
		}

		// The fallback is used only when text is blank. A blank fallback clears the view.
		if (StringUtils.isBlank(text)) {
			if (StringUtils.isBlank(defaultText)) {
				view.setText("");
			} else {
				view.setText(defaultText);
			}
		} else {
			view.setText(text);
		}
	}
}
