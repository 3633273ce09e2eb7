/*
 * Opens a window with an image canvas above a monospaced info text, a progress bar and a Close
 * button, then starts loading the image. The window registers itself as the canvas listener, so
 * the canvas's load events drive the progress bar: STEP advances it and DONE fills it. The
 * constructor lays out the parts, packs the window, centres it on screen and shows it, and only
 * then begins the load. Both the Close button and the window's close control dispose the window.
 */
package com.welvonor.components;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Dialog used for presenting product images to user.
 *
 */

public final class ImageDialog extends Frame implements ActionListener,ImageCanvasListener
{
	ImageCanvas imageCanvas=null;
	TextArea    txtArea;
	Button      btnClose;
	private Font        fFont           =null;
	private FontMetrics fMetrics        =null;
	private ProgressBar          progressBar=null;

	/**
	 * Any id other than these three constants is ignored.
	 */
	public void imageCanvasChanged(ImageCanvasEvent item)
	{
		switch(item.getId())
		{
			case ImageCanvasEvent.START: progressBar.reset(); break;
			case ImageCanvasEvent.STEP : progressBar.updateProgress(); break;
			case ImageCanvasEvent.DONE : progressBar.finished(); break;
		}
	}

	public ImageDialog(String pTitle,String pImageUrl,String pInfoText)
	{
		super(pTitle);
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		int iLines=0;
		fFont      = new Font("Monospaced",Font.PLAIN,12);                                  //Some default font
		fMetrics   = getToolkit().getFontMetrics(fFont);                              //Get some fontmetrics for font

		Panel   pnl=new Panel(new BorderLayout());
		Panel   pnlCanvas=new Panel(new FlowLayout(FlowLayout.CENTER));
		pnlCanvas.setBackground(Color.black);
		pnl.setBackground(Color.lightGray);
		Container c=new Panel(new FlowLayout(FlowLayout.RIGHT));

		// The canvas starts at 150x150 and is given this frame so it can call pack on it when a
		// larger image arrives.
		imageCanvas = new ImageCanvas(this,150,150);
		imageCanvas.addImageCanvasListener(this);
		// With 100 steps each STEP event adds one percent; if more than 100 arrive before DONE,
		// the bar wraps back to zero.
		progressBar = new ProgressBar("Loading image",100,new Dimension(200,20));

		//Determine amount of rows in infotext by counting \n
		for (int i=0;i<pInfoText.length();i++)
		{
			if (pInfoText.charAt(i) =='\n')
				iLines++;
		}

		// n newlines separate n+1 lines, so the text area gets one row per line; for example
		// "a\nb" gives 2 rows.
		txtArea     = new TextArea(pInfoText,iLines+1,100,TextArea.SCROLLBARS_HORIZONTAL_ONLY);
		txtArea.setFont(fFont);
		txtArea.setBackground(Color.lightGray);

		btnClose    = new Button("Close");
		btnClose.addActionListener(this);

		c.add(progressBar);
		c.add(btnClose);

		pnl.add(txtArea    ,BorderLayout.CENTER);
		pnl.add(c          ,BorderLayout.SOUTH);
		pnlCanvas.add(imageCanvas,BorderLayout.CENTER);
		add(pnlCanvas,BorderLayout.CENTER);
		add(pnl,BorderLayout.SOUTH);

		// pack sizes the frame from its children's preferred sizes, which the centring below reads
		// through getSize.
		pack();
		validate();

		//Put it in the middle of the screen
		setLocation((getToolkit().getScreenSize().width-getSize().width)/2,(getToolkit().getScreenSize().height-getSize().height)/2);

		setVisible(true);
		addWindowListener(new ImageWindowListener(this));
		// The load starts last, after the listener and progress bar exist, so every load event
		// reaches an initialized bar.
		setImage(pImageUrl);
	}

	public void actionPerformed(ActionEvent e)
	{
  	if (e.getSource() == btnClose)
  	  dispose();
	}

	public void setImage(String pUrl)
	{
		imageCanvas.setImage(pUrl);
		requestFocus();
	}

	/**
	 * Handles the window-manager close request, which an AWT Frame otherwise ignores.
	 */
	private static final class ImageWindowListener extends WindowAdapter implements WindowListener
	{
		final ImageDialog owner;

		ImageWindowListener(final ImageDialog owner)
		{
			this.owner = owner;
		}

		public void windowClosing(WindowEvent e)
		{
			owner.dispose();
		}
	}
}
