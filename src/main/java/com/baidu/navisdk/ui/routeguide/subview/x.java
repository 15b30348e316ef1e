/*
 * Forwards map events to u: type 2 event 514 passes arg to a(MotionEvent), and type 1 event 263
 * calls g(); any other combination is ignored.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

class x implements BNMapObserver {
	final u a;
	
	x(u owner) {
		a=owner;
		}

	@Override
	public void update(BNSubject subject, int type, int event, Object arg) {
		if (2 == type) {
			switch (event) {
			case 514:
				// arg is cast without a check, so event 514 must carry a MotionEvent.
				MotionEvent motionEvent=(MotionEvent)arg;
				a.a( motionEvent);
				break;
			default:
				break;
			}
		}
		if (1 == type) {
			switch (event) {
			case 263:
				a.g();
				break;
			default:
				break;
			}
		}
	}

}
