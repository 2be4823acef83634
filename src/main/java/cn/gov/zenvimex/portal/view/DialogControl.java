/*
 * Contract for showing a wait dialog bound to an OkHttp Request, and for hiding it again by that
 * same request.
 */
package cn.gov.zenvimex.portal.view;

import com.squareup.okhttp.Request;

public interface DialogControl {
	public WaitDialog showWaitDialog(String text, final Request request);

	public void hideWaitDialog(Request request);
}
