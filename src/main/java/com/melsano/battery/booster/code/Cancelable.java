/*
 * Handle to a pending result of type T that callers can await, fetch or cancel.
 */
package com.melsano.battery.booster.code;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
	public void await() throws InterruptedException;

	public T get() throws InterruptedException, ExecutionException;

	public boolean requestCancel();

}
