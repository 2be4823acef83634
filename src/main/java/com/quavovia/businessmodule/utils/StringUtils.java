/*
 * Static string helpers for blank checks, comma normalization, width-weighted truncation, label
 * spacing, removal of whitespace or punctuation, and turning key=value pairs into a JSON string.
 * The methods share no state, and each depends only on its argument.
 */
package com.quavovia.businessmodule.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

	private StringUtils() {

	}

	/**
	 * 判断一个字符串是否is empty or null ，返回true
	 *
	 * @param str
	 * @return
	 */
	public static boolean isEmptyOrNull(String str) {
		// Whitespace-only input counts as empty because it is trimmed first, so "  " gives true.
		return null == str || "".equals(str.trim());
	}

	/**
	 * 判断一个字符串不为null且不为空
	 *
	 * @param str
	 * @return
	 */
	public static boolean isNotEmptyOrNull(String str) {
		return null != str && !"".equals(str.trim());
	}

	/**
	 * 将字符串中的中文逗号转换成英文逗号
	 *
	 * @param str
	 * @return
	 */
	public static String stringreplacekind(String str) {
		// Only the full-width comma is mapped; null input throws NullPointerException.
		str = str.replace("，", ",");
		return str;
	}

	/**
	 * 按显示宽度截取字符串，超出maxLength时截断并追加"..."
	 *
	 * @param s
	 * @param maxLength
	 * @return
	 */
	public static String subCharacter(String s, int maxLength) {
		if (s == null)
			return null;
		Double dj = 0d;
		int nj = 0;
		for (int i = 0; i < s.length(); i++) {

			if (Character.getType(s.charAt(i)) == Character.OTHER_LETTER) {
				dj = dj + 1;// 如果是中文汉字，记录1基数
			} else if (Character.isDigit(s.charAt(i))) {
				dj = dj + 0.5;// 如果是数字，记录0.5基数
			} else if (Character.isLowerCase(s.charAt(i))) {
				dj = dj + 0.5;// 如果是小写字母，记录0.5基数
			} else if (Character.isUpperCase(s.charAt(i))) {
				dj = dj + 1;// 如果是大写字母，记录1基数
			} else {
				dj = dj + 1;// 其他字符，记录1基数
			}
			// Cuts at the first character that pushes the weight past maxLength: "abcdef" with
			// maxLength 2 reaches 2.5 at index 4, giving "abcd...". If the total never exceeds it,
			// nj stays 0 and s comes back unchanged.
			if (dj > maxLength) {
				nj = i;// 纪录当前所截取的字符数量
				break;
			}
		}
		if (nj == 0)
			return s;
		else
			return s.subSequence(0, nj) + "...";// 输出需要截取的字符
	}

	/**
	 * 标签文本内容显示方法 长度为2的在中间用空格隔开；长度为3的字符之间用单个空格隔开；长度大于4的取前3个字符加“..”；其余原样显示
	 *
	 * @param givenLabel
	 * @return
	 */
	public static String getBackText(String givenLabel) {
		String front = "";
		// For example "abcdef" becomes "abc..". Lengths 4, 1 and 0 reach the final branch
		// unchanged, and null throws NullPointerException.
		if (givenLabel.length() > 4) {
			front = givenLabel.substring(0, 3);
			front += "..";
		} else {
			if (givenLabel.length() == 3) {
				front = givenLabel.substring(0, 1);
				front += " ";
				front += givenLabel.substring(1, 2);
				front += " ";
				front += givenLabel.substring(2, 3);
			} else {
				if (givenLabel.length() == 2) {
					front = givenLabel.substring(0, 1);
					front += "    ";
					front += givenLabel.substring(1, 2);
				} else {
					front = givenLabel;
				}
			}
		}
		return front;
	}

	public static String replaceBlank(String str) {

		String dest = "";
		if (str != null) {
			// \s already covers tab, CR and LF, so every whitespace run is removed, and empty
			// matches change nothing. Null input yields "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			dest = dest.trim();
		}
		return dest;
	}

	/**
	 * 过滤特殊字符
	 * 
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		// ASCII and full-width punctuation in the class are deleted wherever they appear. Letters,
		// digits, spaces, underscore and hyphen stay, and only the ends are trimmed.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("").trim();
		return str;
	}

	public void testStringFilter() throws PatternSyntaxException {
		String str = "*adCVs*34_a _09_b5*[/435^*&城池()^$$&*).{}+.|.)%%*(*.中国}34{45[]12.fd'*&999下面是中文的字符￥……{}【】。，；’“‘”？";
		System.out.println(str);
		str = StringFilter(str);
		System.out.println(str);

	}

	/**
	 * 获取url中的参数,获取参数包装成json
	 */
	public static String getRequstJson(String paramUrl) {
		JSONObject jsonObject = new JSONObject();
		// Each &-separated part needs exactly one '='. With a '?', only the text after it counts,
		// so "p?x=1&y=2" gives {"x":"1","y":"2"}, while "y=" or "a=b=c" are skipped.
		String[] urlParts = paramUrl.split("&");
		for (String part : urlParts) {
			try {
				if (part.contains("?")) {
					String[] stringParts = part.split("\\?");
					if (stringParts.length == 2) {
						String[] valueParts = stringParts[1].split("=");
						if (valueParts.length == 2) {
							// Values are stored undecoded, and a repeated key keeps its last value
							// because put replaces it.
							jsonObject.put(valueParts[0], valueParts[1]);
						}
					}
				} else {
					if (part.contains("=")) {
						String[] valueParts = part.split("=");
						if (valueParts.length == 2) {
							jsonObject.put(valueParts[0], valueParts[1]);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();

	}

}
