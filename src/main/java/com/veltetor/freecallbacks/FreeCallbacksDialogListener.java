package com.veltetor.freecallbacks;

/**
 * Button clicks of the free call-back dialogs, by id: 1 share the monthly free time, 200 share a
 * call's savings, 400 request the free time, 401 open the details page.
 */
public interface FreeCallbacksDialogListener {
	/**
	 * The novice guide sends 400 when closed; the call report sends 200 on Share.
	 */
	void onClick(int id);
}
