/*
 * Serializable holder for one in-site message record, with public string fields that callers fill
 * directly.
 */
package dataopt;

/**
 *站内短信的具体相信信息
 */
public class single_innerdoc_info extends com.renvora.plat.dataopt.BaseSerializableData {

	private static final long serialVersionUID = -7148455712939421648L;
	/**
	 * Starts as "0", while every other field starts empty.
	 */
	public String id="0";				//记录ids
	public String fromuserid="";
	public String touserid="";
	public String nid="";
	public String title="";			//标题
	public String content="";		//短信内容
    public String assets="";			//附件相关信息
    public String senddate="";		//发信日期
    public String isread="";		//该短信是否已经阅读
    public String dm="";			//短信类型
	public single_innerdoc_info() {

	}
}
