/*
 * Callbacks for a view being added, removed, shown or hidden.
 */
package com.raltavan.core.views;

public interface ViewTransition {

	public void onAdded();

	public void onRemoved();

	public void onShown();

	public void onHidden();

}
