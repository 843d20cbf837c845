/*
 * Declares the state an item reports: a kind, a priority and checks for removed, ready, visible,
 * loaded, paused and started. A nested listener receives removal, show, hide and completion
 * callbacks, plus onUpdate overloads that differ only in the payload they carry.
 */
package app.config2;

import status.StatusInfo;

public interface Stateful {

	int getKind();

	boolean isRemoved();

	boolean isReady();

	boolean isVisible();

	boolean isLoaded();

	boolean isPaused();

	boolean isStarted();

	int getPriority();

	interface StatefulListener {

		void onRemove(Stateful stateful);

		void onShow(Stateful stateful);

		void onShow(Stateful stateful, int type);

		void onHide(Stateful stateful);

		void onUpdate(Stateful stateful);

		void onUpdate(Stateful stateful, int state);

		void onUpdate(Stateful stateful, StatusInfo state);

		void onUpdate(Stateful stateful, boolean state);

		void onUpdate(Stateful stateful, long state);

		void onUpdate(Stateful stateful, long low, long state);

		void onUpdate(Stateful stateful, int low, int state, int height);

		void onUpdate(Stateful stateful, int low, int state);

		void onComplete(Stateful stateful);
	}
}
