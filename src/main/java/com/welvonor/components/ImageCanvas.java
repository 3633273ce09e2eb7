package com.welvonor.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * The Canvas used to draw images. It will grow to the Center of the Container "parent" and grow to the size defined by the user
 * if the size of the image is bigger that that size.
 */

public final class ImageCanvas extends Canvas
{
	Image      image                  =null;
	int 		 iw,w=0,h=0,dx=0,dy=0,ih;          //Vars keeping track of the dimentions of the image and canvas
	Vector     listeners              =null;
	boolean    errored                =false;
	boolean    trueSizeKnown          =false;

	Dimension     dSize;
	private       Frame parent;

	public void fireEvent(ImageCanvasEvent _cevent)
	{
		// Iterating a copy lets a listener add or remove listeners while it is being notified.
		Vector v = (Vector)listeners.clone();
		for (int i=0;i<v.size();i++)
			((ImageCanvasListener)v.elementAt(i)).imageCanvasChanged(_cevent);
	}

	/**
	 * Constructor that inits the canvas with theImage that will be drawed in the center of parent and extend to at least w x h
	 */

	public ImageCanvas(Frame parent, int width,int height)
	{
		this.parent   = parent;
		this.w        = width;
		this.h        = height;
		dSize         = new Dimension(w,h);
		listeners     = new Vector();
	}

	/**
	 * Overloaded method that updates the canvas with the image that was set in the constructor
	 */

	public void paint(Graphics g)
	{
		if (image !=null)
		{
			w      = getSize().width;
			h      = getSize().height;

			ih     = image.getHeight(this);
			iw     = image.getWidth(this);

			// getWidth and getHeight return -1 until known, so no resize happens before then. If
			// either side is larger, both take the image size: a 150x150 canvas with a 200x100
			// image becomes 200x100.
			if (iw>w || ih>h)
			{
				w   = iw;
				h   = ih;
				dSize = new Dimension(w,h);
				setSize(w,h);				
				// pack makes the frame adopt the new preferred size.
				parent.pack();
			}

			//Center the image
			dx = (w-iw)/2;
			dy = (h-ih)/2;

			g.drawImage(image,dx,dy,this);
		}
		else
		{
			g.setColor(Color.white);
			g.drawString("Unable to load image",50,50);
		}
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

	public void removeImageCanvasListener(ImageCanvasListener _listener)
	{
		listeners.removeElement(_listener);
	}

	public void addImageCanvasListener(ImageCanvasListener _listener)
	{
		listeners.addElement(_listener);
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		// Every partial delivery counts as one progress step.
		if ((flags & SOMEBITS) !=0)
		{
			fireEvent(new ImageCanvasEvent(this,ImageCanvasEvent.STEP));
		}

		if ((flags & (WIDTH | HEIGHT))  !=0)
		{
			trueSizeKnown = true;
			ih     = image.getHeight(this);
			iw     = image.getWidth(this);
		}

		// A completed frame, the whole image or an error all count as done. Otherwise the canvas
		// repaints within 100 ms while loading continues.
		if ((flags & (FRAMEBITS | ALLBITS | ERROR))         !=0)
		{
			fireEvent(new ImageCanvasEvent(this,ImageCanvasEvent.DONE));
			repaint();          //Loading finished, repaint now
		}
		else
		{
			repaint(100); // Still loading
		}

		// Returning true keeps further updates coming.
		return true;
	}

	public void setImage(String pImageName)
	{
		try
		{
			trueSizeKnown = false;
			ih    = 0;
			iw    = 0;
			// If the URL is malformed the previous image stays, but its known size has already
			// been reset.
			image = Toolkit.getDefaultToolkit().getImage(new URL(pImageName));
			
			// An image that is already fully loaded may send no more updates, so DONE is fired
			// here directly.
			if ((checkImage(image, this) & ALLBITS) !=0)
				fireEvent(new ImageCanvasEvent(this,ImageCanvasEvent.DONE));
		}
		catch (MalformedURLException exception)
		{
			//Dont fire	"imageCanvasChanged" if the image is not found. Let the ProgressBar keep the peace.
		}
	}
}
