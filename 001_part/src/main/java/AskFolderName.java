/*
 * Asks for a folder name in a small dialog: a label over a prefilled text field on the left, OK
 * over Cancel on the right. Each of the three actions records "OK" or "CANCEL", hides the dialog
 * and wakes any thread blocked in getResult, which waits on this object's monitor until a result
 * is ready. getDirectory then reads the typed text. Showing the dialog centers it on the screen
 * first.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AskFolderName extends Dialog{

   /**
    * Set by every action and never cleared, so after the first choice later getResult calls return
    * at once with the latest result.
    */
   boolean resultReady = false;
   /**
    * getResult does not return this initial value until an action has run.
    */
   String  result = "CANCEL";


// Construction

   public AskFolderName (Frame parent, boolean modal)
   {
      this (parent, TEXT.get("AskFolderName.windowTitle"),
                                                  modal);
   }

   public AskFolderName (Frame parent, String title,
                        boolean modal)
   {
      super (parent, title, modal);

      awtStuff();
   }


// Event Handlers

   synchronized void ok_Clicked (ActionEvent e)
   {
      result = "OK";
      resultReady = true;
      setVisible (false);
      // notifyAll needs this object's monitor, which the synchronized modifier holds, and it
      // releases threads waiting in getResult.
      notifyAll();

   }

   synchronized void cancel_Clicked (ActionEvent e)
   {
      result = "CANCEL";
      resultReady = true;
      setVisible (false);
      notifyAll();

   }

   /**
    * Pressing Enter in the text field counts the same as OK.
    */
   synchronized void textField1_EnterHit (ActionEvent e)
   {
      result = "OK";
      resultReady = true;
      setVisible (false);
      notifyAll();

   }

   /**
    * One listener serves all three components and picks the handler by comparing the event source
    * by reference.
    */
   class Action implements ActionListener{
      public void actionPerformed (ActionEvent e) {
         Object src = e.getSource();
         if (src == textField1)
            textField1_EnterHit (e);
         else if (src == ok)
            ok_Clicked (e);
         else if (src == cancel)
            cancel_Clicked (e);
      }
   }


// Builder

   Label label1;
   TextField textField1;
   Button ok;
   Button cancel;

   private void awtStuff() {
      setFont (new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      setBackground (Color.lightGray);
      setLayout (new BorderLayout(12,3));

      label1 = new Label( TEXT.get("AskFolderName.label1"));
   textField1 = new TextField( TEXT.get("AskFolderName.textField1"));
   ok = new Button( TEXT.get("ok") );
   cancel = new Button( TEXT.get("Cancel") );
      Panel p1;
      Panel p2;

      p1 = new Panel();
      // Two rows 5 pixels apart, in both the left and the right panel.
      p1.setLayout (new GridLayout (2, 1, 0, 5));
      p2 = new Panel();
      p2.setLayout (new GridLayout (2, 1, 0, 5));

      p1.add (label1);
      p1.add (textField1);

      p2.add (ok);
      p2.add (cancel);

      add ("West", p1);
      add ("East", p2);

      Action myAction = new Action();
      textField1.addActionListener (myAction);
      ok.addActionListener (myAction);
      cancel.addActionListener (myAction);

   }


// Utility routines

   protected void center ()
   {
      Dimension screenSize =
                        Toolkit.getDefaultToolkit().getScreenSize();
      // Uses the preferred size, so the dialog can be placed before it is packed; a 1024x768
      // screen and a 300x100 dialog give (362, 334).
      setLocation ((screenSize.width-getPreferredSize().width)/2,
                  (screenSize.height-getPreferredSize().height)/2);
   }


// Renderer Setup

    public Insets getInsets() {
        Insets in = super.getInsets();
        // Adds 6 pixels on every side of the frame's own insets.
        return new Insets(in.top + 6, in.left + 6,
                          in.bottom + 6, in.right +6 );
    }


// Overriden methods

   public void setVisible(boolean b) {

      if (b) {
         center();
         super.setVisible(true);
      } else {
         super.setVisible (false);
      }
   }


// Public Methods

   public synchronized String getResult(){

      // Loops rather than waiting once, so spurious wakeups and swallowed interrupts go back to
      // waiting until a handler sets the flag.
      while( !resultReady) {
         try {
            wait();
         }
         catch( InterruptedException e) {
         }
      }
      return result;
   }

   public String getDirectory( )  {
      // Returns the text as it stands, whether the user chose OK or Cancel.
      return textField1.getText();
   }
}

// Dialog AskFolderName
