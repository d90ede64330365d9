/*
 * Tracks numbered slots through in-use, released and acquired states under one lock so that ids
 * can be reused. acquire hands out the lowest released id or grows the list; release marks an id
 * free. collectReleased reports the released ids and parks them as acquired, so acquire skips them
 * until recycleReleased makes them released again. reset drops every slot.
 */
package BrameNia;

import java.util.ArrayList;
import java.util.List;

class RowStateTracker {

    private static int STATE_IN_USE = 1;
    private static int STATE_ACQUIRED = 2;
    private static int STATE_RELEASED = 3;

    private Object lock = new Object();
    private List<Integer> states = new ArrayList<Integer>();

    public RowStateTracker() {
    }

    //
    // Returns the ids of the released rows and marks them as acquired.
    //
    public ArrayList<String> collectReleased() {
        ArrayList<String> res = new ArrayList<String>();

        synchronized (lock) {
            // Ids are list positions, returned as decimal strings.
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i) == STATE_RELEASED) {
                    res.add(TextUtil.intToString(i));
                    states.set(i, STATE_ACQUIRED);
                }
            }
        }

        return res;
    }

    //
    // Reuses a released id, or adds a new one.
    //
    public int acquire() {
        int res = -1;

        synchronized (lock) {
            // With states in use, released, released, acquire returns 1.
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i) == STATE_RELEASED) {
                    res = i;
                    break;
                }
            }

            if (res < 0) {
                states.add(STATE_IN_USE);
                res = states.size() - 1;
            } else {
                states.set(res, STATE_IN_USE);
            }
        }
        return res;
    }

    public void release(int id) throws DataException {
        synchronized (lock) {
            // Ids outside the current list throw; after reset, every earlier id is out of range.
            if (id < 0 || id >= states.size()) {
                throw Errors.create("RSBIterator", "Should not happen.");
            }
            states.set(id, STATE_RELEASED);
        }
    }

    // Set Released state on all acquired elements.
    public void recycleReleased() {
        synchronized(lock) {
            for (int i = 0 ; i < states.size(); i++) {
                if (states.get(i) == STATE_ACQUIRED) {
                    states.set(i, STATE_RELEASED);
                }
            }
        }
    }

    public void reset() {
        synchronized(lock) {
            states =  new ArrayList<Integer>();
        }
    }
}
