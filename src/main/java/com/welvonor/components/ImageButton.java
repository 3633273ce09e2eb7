package com.welvonor.components;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * The Canvas used to draw images. It will grow to the Center of the Container "parent" and grow to the size defined by the user
 * if the size of the image is bigger that that size.
 */

public final class ImageButton extends Canvas
{
	int 			w=0,h=0,dx=0,dy=0;
	boolean 	trueSizeKnown;
  MediaTracker tracker;

	Image			image;
	Container parent;
	Dimension     dSize;

	/**
	 * Constructor that inits the canvas with theImage that will be drawed in the center of parent and extend to at least w x h
	 */

	public ImageButton(Image theImage,Container parent, int width,int height)
	{
		// With a null image the constructor returns early, leaving tracker and size null; paint
		// then draws nothing.
		if (theImage ==null)
		{
			System.err.println("Canvas got invalid image object!");
			return;
		}

		this.image = theImage;
		this.parent = parent;
		this.w = width;
		this.h = height;
    this.tracker   = new MediaTracker(this);
		tracker.addImage(theImage,0);
		dSize = new Dimension(w,h);
	}

	/**
	 * Overloaded method that updates the canvas with the image that was set in the constructor
	 */

	public void paint(Graphics g)
	{
		if (image ==null)
			return;


		// checkAll(true) also starts loading. Sizing runs once, after all tracked images have
		// finished or failed.
		if (!trueSizeKnown && tracker.checkAll(true))
		{
			int imW = image.getWidth(this);
			int imH = image.getHeight(this);

			// The size only grows. Requesting 100x50 with an 80x60 image gives 100x60, dx 10 and
			// dy 0.
			if (w < imW)
				w = imW;

			if (h < imH)
				h = imH;

			dSize = new Dimension(w,h);
			// Invalidating and revalidating the parent lets the layout pick up the new preferred
			// size.
			invalidate();
			parent.validate();

			//Center image
			dx = (w-imW)/2;
			dy = (h-imH)/2;

			trueSizeKnown=true;
			if (tracker.isErrorAny())
				System.err.println("Error loading image: "+image);
		}

		g.drawImage(image,dx,dy,this);
	}

	/**
	 * Overdriden method that returns the MINIMAL or PREFERED SIZE of the Canvas
	 */

	public Dimension getPreferredSize()
	{
		return dSize;
	}

	/**
	 * Overdriden method that returns the MINIMAL or PREFERED SIZE of the Canvas
	 */

	public Dimension getMinimumSize()
	{
		return dSize;
	}

}
