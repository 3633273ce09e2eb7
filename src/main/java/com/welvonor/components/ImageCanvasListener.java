/*
 * Receives each ImageCanvasEvent that an ImageCanvas fires to its registered listeners.
 */
package com.welvonor.components;

import java.util.EventListener;

public interface ImageCanvasListener extends EventListener
{
	public void imageCanvasChanged(ImageCanvasEvent item);
}
