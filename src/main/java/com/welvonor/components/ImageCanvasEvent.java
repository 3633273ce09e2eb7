/*
 * Carries one of the START, STEP or DONE codes for an image-loading notification, fixed at
 * construction.
 */
package com.welvonor.components;

import java.util.EventObject;

public class ImageCanvasEvent extends EventObject
{
	private int id;
	public  final static int START   = 0;
	public  final static int STEP    = 1;
	public  final static int DONE    = 2;

	public int getId()
	{
		return(id);
	}

	public ImageCanvasEvent(Object source,int pId)
	{
		super(source);
		id = pId;
	}
}
