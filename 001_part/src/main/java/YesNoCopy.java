import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with Yes, Yes to All, No and No to All buttons. getResult blocks until one is clicked,
 * then returns YES, YESALL, NO or NOALL.
 */
public class YesNoCopy
    extends Dialog
{
    /**
     * Button whose preferred and minimum size both come from the owning dialog, so all four
     * buttons share one size.
     */
    static
    class CommonButton
	extends Button
    {
	private YesNoCopy owner;

	public
	CommonButton(YesNoCopy owner, String label)
	{
	    super(label);
	    this.owner = owner;
	}

	public Dimension
	getPreferredSize()
	{
	    return owner.commonButtonSize();
	}

	public Dimension
	getMinimumSize()
	{
	    return owner.commonButtonSize();
	}

	/**
	 * Gives the button's own natural size to commonButtonSize. Calling getPreferredSize here
	 * instead would go back into commonButtonSize and recurse without end.
	 */
	public Dimension
	oldPreferredSize()
	{
	    return super.getMinimumSize();
	}
    }

    /**
     * Only the button handlers set this to true, and nothing here sets it back to false. After the
     * first click, getResult returns at once.
     */
    boolean     cont = false;
    WrappingLabel   message;
    WrappingLabel   wrappingLabel1;
    Label       date1;
    Label       date2;
    Label       size1;
    Label       size2;
    Label       label1;
    Label       label2;
    CommonButton     yes;
    CommonButton     no;
    CommonButton     yesAll;
    CommonButton     noAll;
    ImageViewer   imageViewer1;
    String        image = "info.gif";
    String        result = "NO";

public YesNoCopy(Frame parent, boolean modal)
{
    this(parent, TEXT.get("YesNoCopy.windowTitle"), modal);
}

public YesNoCopy(Frame parent, String title, boolean modal)
{
    super(parent, title, modal);
    awtStuff();
}

private void awtStuff()
{
    setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    setBackground(Color.lightGray);

    message = new WrappingLabel();

    yes = new CommonButton(this,TEXT.get("Yes"));
    yesAll = new CommonButton(this,TEXT.get("YesAll"));
    no = new CommonButton(this,TEXT.get("No"));
    noAll = new CommonButton(this,TEXT.get("NoAll"));

    imageViewer1 = new ImageViewer(image);

    date1 = new Label();
    date2 = new Label();

    wrappingLabel1 = new WrappingLabel(TEXT.get("YesNoCopy.wrappingLabel1"));
    label1 = new Label(TEXT.get("YesNoCopy.label1"));
    label2 = new Label(TEXT.get("YesNoCopy.label2"));

    size1 = new Label();
    size2 = new Label();

    Action action = new Action();
    yes.addActionListener(action);
    no.addActionListener(action);
    yesAll.addActionListener(action);
    noAll.addActionListener(action);

    yesAll.requestFocus();

    setLayout(new BorderLayout(6, 6));

	// Layout: the row of buttons goes south, and the icon with the texts and file details goes
	// north.
	Container panel4 = new Panel();
	panel4.setLayout(new FlowLayout(FlowLayout.CENTER, 6, 0));
	panel4.add(yes);
	panel4.add(yesAll);
	panel4.add(no);
	panel4.add(noAll);
	
	    Container panel3 = new Panel();
	    panel3.setLayout(new BorderLayout(0, 0));

		Container panel2 = new Panel();
		panel2.setLayout(new BorderLayout(0, 0));
		panel2.add("North",message);
		panel2.add("South",wrappingLabel1);

		panel3.add("North",panel2);

		Container panel3_p2 = new Panel();
		// Two rows of three cells: a caption, a size and a date. setSize1 and setDate1 fill the
		// first row, setSize2 and setDate2 the second.
		panel3_p2.setLayout(new GridLayout(2,3,0,0));
		panel3_p2.add(label1);
		panel3_p2.add(size1);
		panel3_p2.add(date1);
		panel3_p2.add(label2);
		panel3_p2.add(size2);
		panel3_p2.add(date2);

		panel3.add("South",panel3_p2);

	Container panel1 = new Panel();
	panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
	panel1.add(imageViewer1);
	panel1.add(panel3);
    
    add("South",panel4);
    add("North",panel1);
}

   /**
    * Centers the Dialog in its parent's frame.
    */
   protected void
   center()
   {
      // Centers on the parent's position. A parent at x 100 and 800 wide with a 300 wide dialog
      // gives x = (800 - 300) / 2 + 100 = 350.
      setLocation(
         ((getParent().getSize().width -getSize().width)/2)+
         getParent().getLocation().x,
         ((getParent().getSize().height-getSize().height)/2)+
         getParent().getLocation().y);
   }

   /**
    * Changes the visibility of this Dialog.
    * If the Dialog is being made visible it will be centered in its parents
    * frame.
    */
   public void
   setVisible(boolean b)
   {
      // center reads the current size, so the dialog should be sized (for example by pack) before
      // it is shown. Centering before showing keeps it from appearing first at its old spot.
      if(b)
      {
         // center in parent frame before actually showing
         center();
         super.setVisible(true);
      }
      else
         super.setVisible(false);
   }

   /**
    * Adds a 6 pixel margin on every side to the insets of the Dialog.
    */
   public Insets
   getInsets()
   {
      Insets i = super.getInsets();
      // Each side grows by 6, so a top inset of 23 becomes 29.
      return new Insets(i.top + 6, i.left + 6, i.bottom + 6, i.right + 6);
   }

   /**
    * Internally used by Buttons for the common button size code.
    */
   Dimension
   commonButtonSize()
   {
      // Takes the largest natural width and height among the four buttons, then adds 20 to the
      // width. Widths 40, 70, 45 and 80 give 100.
      Dimension size = new Dimension(0, 0);
      Dimension d;

      d = yes.oldPreferredSize();
      size.width  = Math.max(size.width,  d.width);
      size.height = Math.max(size.height, d.height);

      d = no.oldPreferredSize();
      size.width  = Math.max(size.width,  d.width);
      size.height = Math.max(size.height, d.height);

      d = yesAll.oldPreferredSize();
      size.width  = Math.max(size.width,  d.width);
      size.height = Math.max(size.height, d.height);

      d = noAll.oldPreferredSize();
      size.width  = Math.max(size.width,  d.width);
      size.height = Math.max(size.height, d.height);

      size.width += 20;

      return size;
   }

    //method to handle 'No To All' button
    synchronized void noAll_Clicked(ActionEvent e)
    {
        // Handlers run on the AWT event thread. They are synchronized so they can notifyAll the
        // thread waiting in getResult on the same monitor.
        result = "NOALL";
        setVisible( false );    // hide the Dialog
        cont = true;
        notifyAll();
    }
    
    //method to handle 'Yes To All' button
    synchronized void yesAll_Clicked(ActionEvent e)
    {
        result = "YESALL";
        setVisible( false );    // hide the Dialog
        cont = true;
        notifyAll();
    }
    
    //method to handle 'No' button
    synchronized void no_Clicked(ActionEvent e)
    {
        result = "NO";
        setVisible( false );    // hide the Dialog
        cont = true;
        notifyAll();
    }
    
    //method to handle 'Yes' button
    synchronized void yes_Clicked(ActionEvent e)
    {
        result = "YES";
        setVisible( false );    // hide the Dialog
        cont = true;
        notifyAll();
    }

    //set the message
    public void setMessage(String mesg)
    {
        StringBuffer str = new StringBuffer();
        // Final text is message text A, a space, mesg, a space, then message text B.
        str.append(TEXT.get("YesNoCopy.messageTextA"));
        str.append(" ");
        str.append(mesg);
        str.append(" ");
        str.append(TEXT.get("YesNoCopy.messageTextB"));
        message.setText(str.toString());
        message.invalidate();
        // Revalidating the parent lets the new text change the label's laid-out height. The parent
        // is set once awtStuff has added the label.
        message.getParent().validate();
    }
    
    //set first date
    public void setDate1(Date date)
    {
        date1.setText(getDateString(date));
        date1.invalidate();
        date1.getParent().validate();
    }
    
    //set second date
    public void setDate2(Date date)
    {
        date2.setText(getDateString(date));
        date2.invalidate();
        date2.getParent().validate();
    }
    
    //set first size
    public void setSize1(String size)
    {
        size1.setText(size);
        size1.invalidate();
        size1.getParent().validate();
    }
    
    //set second size
    public void setSize2(String size)
    {
        size2.setText(size);
        size2.invalidate();
        size2.getParent().validate();
    }
    
    //wait for a button to be clicked and return its result
    public synchronized String getResult()
    {
        // The loop guards against spurious wakeups, and an interrupt is swallowed so waiting goes
        // on. Calling this on the AWT event thread would block the thread that delivers the
        // clicks, so it would never return.
        while( !cont)
        {
            //wait until one of four buttons is clicked
            try{ wait(); }
            catch ( InterruptedException e ) {}
        }
        
        return(result);
    }
    
    /**
     * Format is month/day/year hh:mm AM or PM, with month and day not padded. Month 3, day 5,
     * 14:07 gives 3/5/<year> 02:07 PM.
     */
    String getDateString(Date date)
    {
        String     str = "";
        int        hour;

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, hence the + 1.
        str = str + (cal.get(Calendar.MONTH) + 1) + "/" +
                    cal.get(Calendar.DAY_OF_MONTH) + "/" +
                    cal.get(Calendar.YEAR) + " ";


        hour = (cal.get(Calendar.HOUR) + 11) % 12 + 1;  // 1 to 12
        str = str + fix(hour,2) +":";
        str = str + fix(cal.get(Calendar.MINUTE),2);
        if (cal.get(Calendar.AM_PM) == Calendar.AM)
            str = str + " AM";
        else
            str = str + " PM";
        return(str);
    }

    /**
     * Left-pads with zeros up to stringLen, and longer values stay as they are. fix(7,2) is "07"
     * and fix(123,2) is "123".
     */
    String fix(int value,int stringLen)
    {
        String str = String.valueOf(value);
        while (str.length() < stringLen)
            str = "0" + str;
        return(str);
    }

    /***************************************************************************
     * The following class handles the action events for the Yes/All Yes/No/All
     * No buttons.
     **************************************************************************/
    class Action
    implements  ActionListener
    {
        /**
         * Handles an action event by calling the proper function associated
         * with the button.
         *
         * @param event     The event fired by either the yes, yes to all,
         *                  no or no to all buttons.
         */
        public void
        actionPerformed(ActionEvent event)
        {
            // Dispatches on the identity of the source button.
            Object src = event.getSource();

            if (src == yesAll)
                yesAll_Clicked(event);
            else if (src == noAll)
                noAll_Clicked(event);
            else if (src == yes)
                yes_Clicked(event);
            else if (src == no)
                no_Clicked(event);
        }
    }
}
