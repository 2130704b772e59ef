/*
 * Static helpers for the game views: stack-based logging, random numbers and shuffles, time and
 * date text, a byte-shifting text cipher, and conversions between int arrays and delimited or JSON
 * text. Nothing here holds game state apart from the two Random instances. The array codecs pair
 * up: toString joins with ",", ";" and "#" at one, two and three levels, and toIntArray,
 * toIntArray2 and toIntArray3 split them back in the same order. The JSON readers turn bad input
 * into "" or null instead of throwing, and getJsonArryInt chains the key lookup into the array
 * parser.
 */
package com.belletra.jsbc.view2d.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏框架类,相应的一些常用的函数方法
 * 
 */
public class Tools {
	/**
	 * 以error的等级显示日志当前方法执行的线程清单
	 */
	public static void StackTrace(String info) {
		// The whole current stack is walked, including the frames of the stack walk itself, and
		// each is logged as one error line under the given tag.
		StackTraceElement[] elem = Thread.currentThread().getStackTrace();
		for (StackTraceElement e : elem) {
			String str = " 位置：" + e.getClassName() + " -> " + e.getMethodName() + "() 行：" + e.getLineNumber();
			Log.e(info, str);

		}
	}

	/** 以error为等级生成日志，info为日志标签 */
	public static void Log(String info) {
		// 4 picks the stack entry of this method's caller, so the logged position is where Log was
		// called from.
		Log(info, 4, true);
	}

	/**
	 * 当方法在N层以内时，以error为等级生成日志
	 * 
	 * @param info
	 *            日志标签
	 * @param pos
	 *            方法嵌套等级(0开始)
	 */
	public static void Log(String info, int pos) {
		// One is added because this overload puts one more frame on the stack before the raw array
		// is indexed.
		Log(info, pos + 1, true);
	}

	/**
	 * 当方法在N层以内时，以info为标签生成日志
	 * 
	 * @param info
	 *            日志内容
	 * @param pos
	 *            方法嵌套等级(0开始)
	 * @param error
	 *            是否为Log.e错误等级
	 */
	public static void Log(String info, int pos, boolean error) {
		StackTraceElement[] elem = Thread.currentThread().getStackTrace();
		// pos indexes the raw getStackTrace array, whose first entries belong to the stack walk
		// and these Log methods; a pos past the stack's depth throws
		// ArrayIndexOutOfBoundsException.
		StackTraceElement e = elem[pos];
		String str = " 位置：" + e.getClassName() + " -> " + e.getMethodName() + "() 行：" + e.getLineNumber();
		if (error)
			Log.e(info, str);
		else
			Log.i(info, str);
	}

	/** 当前方法所在的类名称 */
	public static String getClassName() {
		// Entry 3 follows the same depth rule as Log(String), giving the class of the method that
		// called getClassName.
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		return e.getClassName();
	}

	/**
	 * 通用的随机类
	 * */
	public final static Random random = new Random();
	/** 概率随机类 */
	private static Random pRandom;

	/**
	 * 随机整数[0,n)
	 */
	public static int random(int n) {
		// n must be positive, or nextInt throws IllegalArgumentException.
		return random.nextInt(n);
	}

	/**
	 * 随机整数[lower,upper]
	 */
	public static int random(int lower, int upper) {
		// Reversed bounds are swapped, so random(5, 2) becomes random(2, 5), which is nextInt(4) +
		// 2 and falls in 2..5.
		if (lower > upper)
			return random(upper, lower);
		return random.nextInt(upper - lower + 1) + lower;
	}

	/**
	 * 随机序列[1,N]
	 * 
	 * @param n
	 *            最大随机数
	 * @return 打乱顺序的1到n
	 */
	public static int[] getSerial(int n) {
		Random Rnd = new Random();
		int[] tmp = new int[n];
		int[] num1 = new int[n];
		for (int i = 1; i <= n; i++)
			num1[i - 1] = i;
		int index = 0;
		// Each pass draws an index among the i numbers still left, puts that number at slot i-1
		// from the back, and rebuilds num1 without it. With n = 3, slot 2 is filled first, then
		// slot 1, then slot 0, so every value 1..n is used exactly once; n = 0 returns an empty
		// array.
		for (int i = num1.length; i > 0; i--) {
			Rnd.setSeed(Rnd.nextLong());
			index = Rnd.nextInt(i);
			tmp[i - 1] = num1[index];
			int[] num2 = new int[i - 1];
			for (int j = 0; j < i; j++) {
				if (j < index)
					num2[j] = num1[j];
				else if (j > index)
					num2[j - 1] = num1[j];
			}
			num1= num2;
		}
		return tmp;
	}

	/**
	 * 概率随机，根据概率返回随机位置
	 * 
	 * @param P
	 *            随机概率串
	 * @return 随机序列号0,1,2,3...
	 */
	public static int getProbabilityRnd(int[] P) {
		if (pRandom == null)
			pRandom = new Random();
		int sum = 0;
		for (int n : P)
			sum += n;
		// rnd falls in [0, sum), and the first index whose running total passes rnd is returned.
		// For P = {1, 3}, rnd 0 gives 0 and rnd 1..3 give 1, so the odds are 1:3. A total of zero
		// makes nextInt throw IllegalArgumentException.
		int rnd = pRandom.nextInt(sum);
		sum = 0;
		for (int i = 0; i < P.length; i++) {
			sum += P[i];
			if (rnd < sum)
				return i;
		}
		return 0;
	}

	/**
	 * 日历系统，获取当前本地时间
	 * 
	 * @return 当前系统时间 单位为秒
	 */
	public static long currentTime() {
		// Milliseconds since the epoch divided down to whole seconds.
		return new java.util.Date().getTime() / 1000;
	}

	/**
	 * 当前日期 表示形式为：2011/11/13
	 * 
	 * @return 当前日期文本
	 */
	@SuppressLint("SimpleDateFormat")
	public static String currentDate() {
		// A new formatter is made on each call and uses the default locale and time zone.
		SimpleDateFormat F = new SimpleDateFormat("yyyy/MM/dd");
		return F.format(new Date());
	}

	/**
	 * 将秒转化为时间格式
	 * 
	 * @param second
	 *            时间（秒）
	 * @return 00:00:00形式的时间
	 */
	public static String secondFormat(long second) {
		String str = "";
		long tmp = second % 60;
		// Fields are built from seconds upward, and each field below 10 gets a leading zero.
		str = (tmp < 10 ? "0" + tmp : tmp) + str;
		tmp = second / 60 % 60;
		str = (tmp < 10 ? "0" + tmp : tmp) + ":" + str;
		tmp = second / 60 / 60;
		// For example, 3725 gives "01:02:05", and 61 hours shows as "61".
		str = (tmp < 10 ? "0" + tmp : tmp) + ":" + str;
		return str;
	}

	/**
	 * 文本加密
	 * 
	 * @param str
	 *            需要加密的文本
	 * @param change
	 *            0-2^32(-2^31~2^31)
	 * @return 加密后的文本
	 */
	public static String Encryption(String str, int change) {
		short sign = 1;
		if (change < 0) {
			sign = -1;
			change *= -1;
		}
		int num = 0;
		// getBytes and new String both use the platform default charset.
		byte[] bytes = str.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			if (num == 0)
				num = change;
			// The shift for each byte is the next base-3 digit of change, and num is reloaded once
			// its digits run out. change = 5 gives shifts 2, 1, 2, 1, ...; a negative change
			// subtracts instead, and 0 leaves the bytes unchanged.
			int tmp = bytes[i] + (num % 3) * sign;
			// Values that leave the 0..127 range are brought back by 127.
			if (tmp > 127)
				tmp -= 127;
			if (tmp < 0)
				tmp += 127;
			bytes[i] = (byte) tmp;
			num /= 3;
		}
		str = new String(bytes);
		return str;
	}

	// 数组与数组字符串的转换
	/**
	 * 整数数组转化为文本
	 * 
	 * @param Value
	 *            整数数组
	 * @return 返回字符串，以逗号隔开整数
	 */
	public static String toString(int[] Value) {
		String tmp = "";
		for (int v : Value) {
			// The first number gets no comma, so {12, 34} becomes "12,34" and an empty array
			// becomes "".
			tmp += (tmp.equals("") ? "" : ",") + v;
		}
		return tmp;
	}

	/**
	 * 把文本转化为整数数组，以逗号隔开
	 * 
	 * @param data
	 *            文本“12,34,370"（必须“,”隔开）
	 * @return int[]{12,34,370}
	 */
	public static int[] toIntArray(String data) {
		// An empty string splits into one empty piece, and parseInt then throws
		// NumberFormatException.
		String[] datas = data.split(",");
		int[] tmp = new int[datas.length];
		for (int i = 0; i < datas.length; i++)
			tmp[i] = Integer.parseInt(datas[i]);
		return tmp;
	}

	/**
	 * 二维数组转化为文本
	 * 
	 * @param Value
	 *            整数数组
	 * @return 字符串，以逗号隔开整数，分号隔开一维
	 */
	public static String toString(int[][] Value) {
		String tmp = "";
		for (int i = 0; i < Value.length; i++) {
			tmp += (i == 0 ? "" : ";") + toString(Value[i]);
		}
		return tmp;
	}

	/**
	 * 把文本转化为二维组，以逗号隔开整数，分号隔开一维
	 * 
	 * @param data
	 *            文本“12,34,370;234,567,789"
	 * @return int[][]{{12,34,370},{234,567,789}}
	 */
	public static int[][] toIntArray2(String data) {
		// Each ";" piece is passed to toIntArray, so rows can differ in length.
		String[] datas = data.split(";");
		int[][] tmp = new int[datas.length][];
		for (int i = 0; i < datas.length; i++)
			tmp[i] = toIntArray(datas[i]);
		return tmp;
	}

	/**
	 * 三维数组转化为文本
	 * 
	 * @param Value
	 *            整数数组
	 * @return 字符串，以逗号隔开整数，分号隔开第二维，#号隔开第一维
	 */
	public static String toString(int[][][] Value) {
		String tmp = "";
		for (int[][] v : Value) {
			tmp += (tmp.equals("") ? "" : "#") + toString(v);
		}
		return tmp;
	}

	/**
	 * 把文本转化为三维数组，以#号隔开，分号隔开第一维，逗号隔开第二维
	 * 
	 * @param data
	 *            文本“12,34,370;234,567,789#12,34,370;234,567,789"
	 * @return int[][][]{{{12,34,370},{234,567,789}}{{12,34,370},{234,567,789}}}
	 */
	public static int[][][] toIntArray3(String data) {
		// Each "#" piece is passed to toIntArray2, which splits it by ";" and then by ",".
		String[] datas = data.split("#");
		int[][][] tmp = new int[datas.length][][];
		for (int i = 0; i < datas.length; i++)
			tmp[i] = toIntArray2(datas[i]);
		return tmp;
	}

	/**
	 * JSON数组转换
	 */

	/**
	 * JSON格式提取数据
	 * 
	 * @param data
	 *            要转换的字符串
	 * @param key
	 *            需要提取的键
	 * @return 提取的文本
	 */
	public static String getJsonValue(String data, String key) {
		String s = "";
		try {
			JSONObject obj = new JSONObject(data);
			// Text that isn't a JSON object, or has no such key, returns "".
			s = obj.has(key) ? obj.getString(key) : "";
		} catch (JSONException e) {
		}
		return s;
	}

	/**
	 * JSON格式逐级提取数据
	 * 
	 * @param data
	 *            要转换的字符串
	 * @param keys
	 *            需要逐级提取的键
	 * @return 提取的文本
	 */
	public static String getJsonValue(String data, String... keys) {
		String tmp = data;
		for (int i = 0; i < keys.length; i++) {
			// Each level's text is parsed again as an object, so after one missing key every
			// deeper level also gives "".
			tmp = getJsonValue(tmp, keys[i]);
		}
		return tmp;
	}

	/**
	 * JSON格式提取数组
	 * 
	 * @param data
	 *            要转换的字符串
	 * @param key
	 *            需要提取的键
	 * @return 提取的数组
	 */
	public static int[] getJsonArryInt(String data, String key) {
		String str = getJsonValue(data, key);
		return JsonToArrayInt(str);
	}

	/**
	 * JSON格式逐级提取数组
	 * 
	 * @param data
	 *            要转换的字符串
	 * @param keys
	 *            需要逐级提取的键
	 * @return 提取的数组
	 */
	public static int[] getJsonArryInt(String data, String... keys) {
		// A single key resolves to the fixed-arity overload above; this one serves two or more
		// keys.
		String tmp = getJsonValue(data, keys);
		return JsonToArrayInt(tmp);
	}

	/**
	 * JSON格式转整数数组
	 * 
	 * @param data
	 *            需要转换的字符串
	 * @return 转换后的数组
	 */
	public static int[] JsonToArrayInt(String data) {
		int[] is;
		try {
			JSONArray array = new JSONArray(data);
			is = new int[array.length()];
			for (int i = 0; i < is.length; i++) {
				// Each element is read as text and parsed, so numbers written as JSON strings also
				// work; non-numeric text throws NumberFormatException, which is not caught here.
				is[i] = Integer.parseInt(array.getString(i));
			}
		} catch (JSONException e) {
			is = null;
		}
		return is;
	}

	/**
	 * JSON格式转字符串数组
	 * 
	 * @param data
	 *            需要转换的字符串
	 * @return 转换后的字符串数组
	 */
	public static String[] JsonToArrayStr(String data) {
		String[] ss;
		try {
			JSONArray array = new JSONArray(data);
			ss = new String[array.length()];
			for (int i = 0; i < ss.length; i++) {
				// Text that isn't a JSON array returns null instead of an empty array.
				ss[i] = array.getString(i);
			}
		} catch (JSONException e) {
			ss = null;
		}
		return ss;
	}
	
	/**
     * 是否显示控制窗口
     */
    public static boolean showControlWindow()
    {
    	// Reads the shared ControlState flag held by Server.
    	return Server.ControlState;
    }
}
