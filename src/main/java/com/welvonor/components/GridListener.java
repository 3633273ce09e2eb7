/*
 * Single callback through which registered listeners receive each GridEvent.
 */
package com.welvonor.components;

import java.util.EventListener;

public interface GridListener extends EventListener
{
	public void gridChanged(GridEvent item);
}
