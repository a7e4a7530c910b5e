/*
 * Holds one Waiter in a final field; toString renders it as WaiterEB( followed by the waiter and a
 * closing parenthesis.
 */
package app.channel;

import coroutines.Waiter;

public final class WaiterHolder {
    public final Waiter waiter;

    public WaiterHolder( Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WaiterEB(").append(waiter).append(')').toString();
    }
}
