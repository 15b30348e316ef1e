/*
 * Empty Serializable base with a fixed serialVersionUID.
 */
package dataopt;

import java.io.Serializable;

/**
 * 可序列化数据的基类，子类的数据可放入 Intent/Bundle 传递。
 */
public class BaseSerializableData implements Serializable {

	private static final long serialVersionUID = 1L;
}
