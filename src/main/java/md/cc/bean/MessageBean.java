package md.cc.bean;

/**
 * Shares its simple name with HomeModule.MessageBean; the import decides which one a file gets.
 */
public class MessageBean {

	public int id;
	public int type;// 消息类型：1:系统消息，2：通知消息
	public String title;// 标题
	public String content;// 内容
	public String createtime;// 创建时间
	public int ref_id;// 相关通知Id
	public int hasnew;
	public int deleteflag;

}
