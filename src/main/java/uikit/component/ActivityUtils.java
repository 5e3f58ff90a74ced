/*
 * One helper that adds a fragment to a container view through a single transaction that is
 * committed at once.
 */
package uikit.component;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * Adds the fragment to the container frameId and commits at once.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit only schedules the change, and the fragment is attached when the manager next
        // runs its pending transactions, not within this call.
        transaction.commit();
    }
}
