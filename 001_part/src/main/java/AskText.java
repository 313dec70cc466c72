/*
 * Builds a wizard step with a wrapping message above a vertical list of labeled text fields,
 * placed inside a LightScroller. Callers add rows with addItem under a key and read them back with
 * getItem, and both go through the textItems table. setMessage swaps the heading and lays it out
 * again.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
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

public class AskText extends WizardDialog{

// Construction

   public AskText (Frame parent, Image iconImage, boolean modal)  {
      this (parent, iconImage, TEXT.get("AskText.windowTitle"), modal);
   }

   public AskText (Frame parent, Image iconImage,
                   String title, boolean modal) {
      super (parent, iconImage, title, modal);
       buildContentPanel();
   }

   public AskText (Frame parent, boolean modal)  {
      this (parent, TEXT.get("AskText.windowTitle"), modal);
   }

   public AskText (Frame parent, String title, boolean modal) {
      super (parent, title, modal);
       buildContentPanel();
   }

// Builder

    WrappingLabel message;
    /**
     * Maps each key to a two-element Vector: the WrappingLabel at index 0 and its TextField at
     * index 1.
     */
    Hashtable textItems = new Hashtable();
    Panel selectPanel;

    GridBagLayout gb;
    GridBagConstraints constraints;
    GridBagConstraints altConstraints;

    void buildContentPanel() {
      Panel p1 = new Panel();

      p1.setLayout(new BorderLayout(3,25));
      selectPanel = new Panel() {
            public Insets getInsets() {
               Insets in = super.getInsets();
               return new Insets(in.top, in.left+6,
                                 in.bottom, in.right+3);
            }
         };
      gb = new GridBagLayout();
      constraints = new GridBagConstraints();
      selectPanel.setLayout(gb);
      constraints.gridx = 0;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.weighty = 0;
      constraints.weightx = 1;
      constraints.insets = new Insets(2,4,2,4);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      // gridx 0, a RELATIVE gridy and a REMAINDER width put every added component on its own
      // full-width row, so each label sits above its field.
      constraints.gridwidth = GridBagConstraints.REMAINDER;

      altConstraints = (GridBagConstraints)constraints.clone();
      altConstraints.ipadx = 2;
      altConstraints.ipady = 15;
      altConstraints.anchor = GridBagConstraints.NORTH;

      Panel p2 = new Panel();
      p2.setLayout(new BorderLayout());
      // selectPanel sits at the north edge of p2, so the rows keep their preferred heights at the
      // top instead of spreading over the free space.
      p2.add(BorderLayout.NORTH, selectPanel);
      Container scrollPane = new LightScroller(p2);

      message = new WrappingLabel(TEXT.get("AskText.messageText"));
      message.setFont(new Font("Dialog", Font.PLAIN, 11));
      p1.add(BorderLayout.NORTH, message);
      p1.add(BorderLayout.CENTER, scrollPane);
      add("Content", p1);
   }

// --- End of GUI Builder code


//  Dynamic methods

    public void setMessage(String s)  {
       message.setText (s);
       // Invalidating the label and validating its parent makes the layout recompute the height of
       // the wrapped text.
       message.invalidate();
       message.getParent().validate();
    }

    public void addItem(String key, String l, String t)  {

       Vector items = new Vector();
       WrappingLabel label = new WrappingLabel();
       label.setText(l);
       TextComponent textField = new TextField(39);
       textField.setText(t);

       // Both components share one constraints object; GridBagLayout stores its own copy per
       // component, so later rows can reuse it unchanged.
       gb.setConstraints(label, constraints);
       selectPanel.add(label);
       gb.setConstraints(textField, constraints);
       selectPanel.add(textField);

       items.addElement(label);
       items.addElement(textField);

       // A repeated key replaces the stored pair, while the earlier label and field stay on the
       // panel.
       textItems.put(key, items);
   }

   public String getItem(String key)  {

      try {
         // An unknown key yields a null Vector and a NullPointerException, which the catch turns
         // into the null return.
         return ((TextField)((Vector)textItems.get(key)).
            elementAt(1)).getText();
      } catch (Exception theException) {}

      return null;
    }
}

// Class AskText;
