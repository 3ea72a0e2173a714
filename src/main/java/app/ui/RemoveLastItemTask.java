/*
 * Runnable that removes the last element of the owner's actionHost item list and notifies that
 * host's adapter of the removal.
 */
package app.ui;

public final class RemoveLastItemTask implements Runnable
    {
        public final int action;
        public final ActionOwner owner;

        public RemoveLastItemTask(ActionOwner owner, int index)
            {
            this.action = index;
            this.owner = owner;
            }

        @Override
        public final void run()
            {
            int action = this.action;
            ActionOwner host = this.owner;
            if (action == 0)
                {
                ActionHost actionHost = host.actionHost;
                // Notifying with the size after removal gives the removed position: with 5 items,
                // index 4 is removed and notifyItemRemoved(4) follows. An empty list makes
                // remove(-1) throw.
                actionHost.items.remove(actionHost.items.size() - 1);
                actionHost.adapter.notifyItemRemoved(actionHost.items.size());
                return;
                }
            ActionHost actionHost = host.actionHost;
            actionHost.items.remove(actionHost.items.size() - 1);
            actionHost.adapter.notifyItemRemoved(actionHost.items.size());
            }
    }
