/*
 * Builds a wizard step with a wrapping message above a form in which each row pairs a label with a
 * 30-column text field on the same line. buildContentPanel prepares two GridBagConstraints, and
 * addItem applies them to each new label and field. addItem also records the pair under a key in
 * textItems, so getItem can return the field's current text. setMessage replaces the message and
 * lays it out again.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.Vector;

public class AskText2 extends WizardDialog{

// Construction

   public AskText2 (Frame parent, Image iconImage, boolean modal) {
      this (parent, iconImage,TEXT.get("AskText2.windowTitle"),
                                                            modal);
   }

   public AskText2 (Frame parent, Image iconImage,
                   String title, boolean modal) {
      super (parent,iconImage, title, modal);
       buildContentPanel();
   }

   public AskText2 (Frame parent, boolean modal) {
      this (parent,TEXT.get("AskText.windowTitle"), modal);
   }

   public AskText2 (Frame parent, String title, boolean modal) {
      super (parent, title, modal);
       buildContentPanel();
   }

   WrappingLabel message;
    Hashtable textItems = new Hashtable();
    Panel selectPanel;

    GridBagLayout gb;
    GridBagConstraints labelConstraints;
    GridBagConstraints fieldConstraints;
     /**
      * Empty at construction, so the message stays blank until setMessage is called.
      */
     String messageText = "";
     // --- End of GUI Builder code

      private void buildContentPanel() {
       Panel p1 = new Panel();
       Panel p2;

      p1.setLayout (new BorderLayout(3,15));
      message = new WrappingLabel(messageText);
      message.setFont (new java.awt.Font("Dialog",
                                        java.awt.Font.PLAIN, 11));
      selectPanel = new Panel() {
            public Insets getInsets() {
               Insets in = super.getInsets();
               return new Insets(in.top, in.left+6,
                                 in.bottom, in.right+3);
            }
         };

      p2 = new Panel();
      gb = new GridBagLayout();

      labelConstraints = new GridBagConstraints();
      labelConstraints.gridx = GridBagConstraints.RELATIVE;
      labelConstraints.gridy = GridBagConstraints.RELATIVE;
      // A RELATIVE gridwidth makes the label the next-to-last cell of its row, and the field's
      // REMAINDER width then closes the row, so each addItem call yields one row.
      labelConstraints.gridwidth = GridBagConstraints.RELATIVE;
      labelConstraints.gridheight = 1;
      labelConstraints.fill = GridBagConstraints.HORIZONTAL;
      labelConstraints.ipadx = 0;
      labelConstraints.ipady = 0;
      // The 15-pixel right inset separates each label from its field.
      labelConstraints.insets = new Insets(3,0,3,15);
      labelConstraints.anchor = GridBagConstraints.WEST;
      // Labels get no extra width (weightx 0) and fields get all of it (weightx 1), so fields
      // widen with the dialog while labels keep their size.
      labelConstraints.weightx = 0.0;
      labelConstraints.weighty = 1.0;

      fieldConstraints = (GridBagConstraints)
                                 labelConstraints.clone();
      fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
      fieldConstraints.insets = new Insets(3,0,3,5);
      fieldConstraints.anchor = GridBagConstraints.CENTER;
      fieldConstraints.weightx = 1.0;


      p1.add (BorderLayout.NORTH, message);

      selectPanel.setLayout(gb);
      // p2 keeps Panel's default FlowLayout, which ignores the NORTH name and shows selectPanel at
      // its preferred size.
      p2.add (BorderLayout.NORTH, selectPanel);

      Container scrollPane = new LightScroller(p2);
      p1.add (BorderLayout.CENTER, scrollPane);


      add("Content", p1);

   }

//  Dynamic methods

    public void setMessage(String s) {
       message.setText (s);
       message.invalidate();
       message.getParent().validate();

    }

    public void addItem(String key, String l, String t) {

       Vector items = new Vector();
       WrappingLabel label = new WrappingLabel();
       label.setText(l);
       TextComponent textF = new TextField(30);
       textF.setText(t);

       gb.setConstraints(label, labelConstraints);
       gb.setConstraints(textF, fieldConstraints);

       items.addElement(label);
       items.addElement(textF);

       // A repeated key replaces the stored pair, but the earlier components remain on the panel.
       textItems.put(key, items);

       // The label must be added before its field, because the RELATIVE and REMAINDER widths pair
       // components in the order they are added.
       selectPanel.add(label);
       selectPanel.add(textF);
   }

    public String getItem(String key)  {

      try {
         // Index 1 is the text field; a missing key throws inside the try, and the method returns
         // null.
         return ((TextField)((Vector)textItems.get(key)).
            elementAt(1)).getText();
      } catch (Exception theException) {}

      return null;
    }
}

// Class AskText2;
