package com.welvonor.components;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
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
* This class is a dialog that shows the given text in a monospaced text area
*/

public final class TextDialog extends Frame implements ActionListener{
   TextArea txtArea;
   Button   btnClose;
   private  Font        fFont=null;
   private  FontMetrics fMetrics=null;
   // instance variables
   String sText;

   /**
  	* constructor
   	*/
   public TextDialog(String title, String text){
   	// The text must not be null, because its characters are counted below. The frame is built,
   	// sized, centred and shown here, so constructing it is enough to display it.
   	super(title);
    //save instance variables
    sText=text;
    int iLines=0;
    //set layout manager
   	setLayout(new BorderLayout());
    setBackground(Color.lightGray);
    //construct fonts and metrics
    fFont     = new Font("Monospaced", Font.PLAIN, 12);
    fMetrics  = getToolkit().getFontMetrics(fFont);
    //count textArea lines
    for (int i=0; i<text.length(); i++){
        // Only '\n' is counted, so a last line without a trailing newline adds nothing.
        if (text.charAt(i)=='\n') iLines=iLines+1;
    }
    //construct panel for buttons
    Container btnPanel=new Panel(new FlowLayout(FlowLayout.RIGHT));
    //construct components
    txtArea=new TextArea(sText,iLines-1,80,TextArea.SCROLLBARS_VERTICAL_ONLY);
    txtArea.setBackground(Color.lightGray);
    txtArea.setFont(fFont);
    btnClose=new Button("Close");
    // add components in the frame
    btnPanel.add(btnClose);
    add(txtArea,"Center");
    add(btnPanel,"South");
    pack();
    // pack() sizes the frame to the text's rows, so a long text could outgrow the screen. The
    // height is capped at the screen height, and the vertical scrollbar reaches the rest.
    setSize(getSize().width, Math.min(getSize().height, getToolkit().getScreenSize().height));
    validate();
    // set location and show the dialog
    setLocation((getToolkit().getScreenSize().width-getSize().width)/2,
                (getToolkit().getScreenSize().height-getSize().height)/2);
    setVisible(true);
    // add necessary listeners
    RecordWindowListener rwl = new RecordWindowListener(this);
    btnClose.addActionListener(this);
    addWindowListener(rwl);
 }

  /**
  * Method from ActionListener interface
  * @param e event
  */
 public void actionPerformed(ActionEvent e){
   if (e.getSource()==btnClose){
     dispose();
   }
 }//end of method actionPerformed

 /**
  * private class for record window listener
  */
  private final static class RecordWindowListener extends WindowAdapter
      implements WindowListener{
    final TextDialog owner;
    // constructor
    RecordWindowListener(TextDialog owner){
      this.owner = owner;
    }
    /**
     * Method from WindowListener. Handles 'closing' event.
     */
    public void windowClosing(WindowEvent e){
        // An AWT Frame ignores its close box unless a listener disposes it.
        owner.dispose();
    }
  }//end of inner class RecordWindowListener


 }//end of class TextDialog
