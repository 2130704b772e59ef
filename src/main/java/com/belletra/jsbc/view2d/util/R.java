package com.belletra.jsbc.view2d.util;

import java.lang.reflect.Field;

/*R文件辅助类
 * 
 * 通过反射按名称获取资源id
 * */
public class R {
	/**得到一个资源图片ID
	 * @param name 图片名称
	 * @return 返回相应图片ID
	 */
	public static int drawable(String name) {
		int ret = -1;
		try {
			// 获取资源字段
			Field field = com.obtalor.BigSonGoCart.R.drawable.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.drawable());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**得到一个控件ID
	 * @param name 控件名称
	 * @return 返回相应ID
	 */
	public static int id(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.id.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.id());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**得到一个资源LayoutID
	 * @param name 获得一个布局的ID
	 * @return 返回相应的布局id
	 */
	public static int layout(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.layout.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.layout());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**得到一个raw资源id
	 * @param name 获得一个raw资源的id
	 * @return 返回相应的id
	 */
	public static int raw(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.raw.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.raw());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**得到一个string ID
	 * @param name 获得string ID
	 * @return 返回相应的id
	 */
	public static int string(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.string.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.string());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**得到一个style ID
	 * @param name 获得style ID
	 * @return 返回相应的id
	 */
	public static int style(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.style.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.style());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**获得menu的ID
	 * @param name 名字
	 * @return 返回ID
	 */
	public static int menu(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.menu.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.menu());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**获得anim的ID
	 * @param name 名字
	 * @return 返回ID
	 */
	public static int anim(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.anim.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.anim());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**获得array的ID
	 * @param name 名字
	 * @return 返回ID
	 */
	public static int array(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.array.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.array());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**获得一个attr的id
	 * @param name 名字
	 * @return 返回ID
	 */
	public static int attr(String name) {
		int ret = -1;
		try {
			Field field = com.obtalor.BigSonGoCart.R.attr.class.getField(name);
			ret = field.getInt(new com.obtalor.BigSonGoCart.R.attr());
		} catch (Exception e) {
			Tools.Log("获取资源id异常！");
		}
		return ret;
	}
	/**根据一个对象获得这个对象所有的属性和值
	 * @param obj 对象
	 */
	public static void getObjAttr(Object obj) {
		// 读取filed数组
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			String varName = field.getName();
			try {
				boolean access = field.isAccessible();
				if (!access)
					field.setAccessible(true);

				Object o = field.get(obj);
				System.out.println("变量： " + varName + " = " + o);

				if (!access)
					field.setAccessible(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
