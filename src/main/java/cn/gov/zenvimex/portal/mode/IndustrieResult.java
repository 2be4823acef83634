/*
 * Serializable page of TypeValue results. count and totalElements are plain ints that default to
 * 0, and content defaults to null. Nothing ties either count to the size of content.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

public class IndustrieResult implements Serializable {

	private int count;
	private int totalElements;

	private List<TypeValue> content;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalElements() {
		return totalElements;
	}

	public void setTotalElements(int totalElements) {
		this.totalElements = totalElements;
	}

	public List<TypeValue> getContent() {
		return content;
	}

	public void setContent(List<TypeValue> content) {
		this.content = content;
	}

}
