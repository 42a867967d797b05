/*
 * Holds one check item as plain text and flag fields with matching getters and setters and no
 * logic. is_rectify is an int that reads 0 when unset, the String fields read null, and nothing
 * ties rectify_content or unqualified_reason to the flag.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class CarCheckItemBean implements Serializable {

	private String name;
	private String subject_id;
	private int is_rectify;
	private String unqualified_reason;
	private String rectify_content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public int getIs_rectify() {
		return is_rectify;
	}

	public void setIs_rectify(int is_rectify) {
		this.is_rectify = is_rectify;
	}

	public String getUnqualified_reason() {
		return unqualified_reason;
	}

	public void setUnqualified_reason(String unqualified_reason) {
		this.unqualified_reason = unqualified_reason;
	}

	public String getRectify_content() {
		return rectify_content;
	}

	public void setRectify_content(String rectify_content) {
		this.rectify_content = rectify_content;
	}
}
