package com.dorravia.control.entity;

/**
 * A system message from the server, stored per user; ordered newest release time first.
 */
public class SystemMsg implements Comparable<SystemMsg> {

	private int id;
	private String username;
	private int msgId;
	private String title;
	private String title_en;
	private String msg;
	private String msg_en;
	private long time;
	private int readState;
	/** Whether the message body is expanded in the list; not stored. */
	public boolean isOpen;

	@Override
	public int compareTo(SystemMsg another) {
		return Long.compare(another.time, time);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_en() {
		return title_en;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg_en() {
		return msg_en;
	}

	public void setMsg_en(String msg_en) {
		this.msg_en = msg_en;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
