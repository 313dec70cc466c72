/*
 * Builds a wizard step for choosing a destination folder: two wrapping messages above a bordered
 * panel that holds the folder label and a Browse button. Browse opens a modal DirDialog on the
 * current folder and drive list. It stores the chosen path in defaultDir and shows a copy
 * shortened in the middle when the label is too wide. getDirectory returns the full path, and
 * setDirectory shows it without shortening.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

public class Dest extends WizardDialog{

// Construction

   public Dest (Frame parent, Image iconImage, boolean modal) {
      this (parent, iconImage, TEXT.get("Dest.windowTitle"),
                                                      modal);
   }

   public Dest (Frame parent, Image iconImage,
               String title, boolean modal) {
      super (parent, iconImage, title, modal);
      buildContentPanel();
   }

   public Dest (Frame parent, boolean modal) {
      this (parent, TEXT.get("Dest.windowTitle"), modal);
   }

   public Dest (Frame parent, String title, boolean modal) {
      super (parent, title, modal);
      buildContentPanel();
   }

   // Builder
   Vector driveList = new Vector();
   WrappingLabel message2;
   WrappingLabel message1;
   BorderPanel borderPanel1;
   Label DestDir ;
   Button browse;
   /**
    * Holds the full chosen path; DestDir may display a shortened form of it.
    */
   String defaultDir = "";
   String messageText1 = TEXT.get("Dest.messageText1");
   String messageText2 = TEXT.get("Dest.messageText2");
   String borderPanel1Text = TEXT.get("Dest.borderPanel1");

   // --- End of GUI Builder code

   void buildContentPanel() {
      Panel p1 = new Panel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      p1.setLayout (gbl);
      message1 = new WrappingLabel(messageText1);
      message2 = new WrappingLabel(messageText2);
      message1.setFont (new java.awt.Font("Dialog",
                                          java.awt.Font.PLAIN, 11));
      message2.setFont (new java.awt.Font("Dialog",
                                          java.awt.Font.PLAIN, 11));
      borderPanel1 = new BorderPanel ();
      borderPanel1.setLabel (borderPanel1Text);
      borderPanel1.setAlignStyle (0);
      borderPanel1.setFont (new java.awt.Font("Dialog",
                                              java.awt.Font.PLAIN, 11));


      DestDir = new Label (defaultDir);
      browse = new Button ();
      browse.setLabel(TEXT.get("Browse"));
      browse.setFont (new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

      borderPanel1.setLayout (new BorderLayout(3,7));

      borderPanel1.add ("West", DestDir);

      Panel p = new Panel();
      p.add(browse);
      borderPanel1.add ("East", p);

      gbc.gridx = 0;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.insets = new Insets (2, 2, 2, 2);
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      // Both messages use fill BOTH and weight 1, so they share the spare height.
      gbl.setConstraints(message1, gbc);
      p1.add (message1);
      gbl.setConstraints(message2, gbc);
      p1.add (message2);
      // The border panel takes the remaining rows, anchored low and stretched only horizontally,
      // so it sits at the bottom of the step.
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(borderPanel1, gbc);
      p1.add (borderPanel1);

      add("Content", p1);

      browse.addActionListener (new Action());
   }

   class  Action implements java.awt.event.ActionListener {
      public void actionPerformed(java.awt.event.ActionEvent event) {
         if (event.getSource() == browse)
         {
            browseClicked(event);
         }
      }
   }

   void browseClicked(java.awt.event.ActionEvent event)
   {
      setCursor (new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

      // This appends to the same Vector passed to setDriveList, so the caller's list gains the
      // entry for the home directory.
      if (driveList.size() == 0)
      {
         DriveObject rd = new DriveObject();
         rd.setName(System.getProperty("user.home"));
         driveList.addElement(rd);
      }

      DirDialog dd = new DirDialog((Frame)getParent(), true);

      dd.setDriveList(driveList);
      dd.setDirectory (defaultDir);
      dd.pack();
      dd.setVisible (true);
      // Only an "OK" result updates the folder; any other result leaves defaultDir and the label
      // as they were.
      if (dd.getResult().equals("OK")) {
         defaultDir = dd.getDirectory();
         DestDir.setText(defaultDir);
         DestDir.invalidate();

         // i is the count of characters kept at each end around "...". A 40-character path starts
         // with i = 18, keeping 19 leading and 18 trailing characters, and each pass drops one
         // from each side.
         int i = defaultDir.length() / 2 - 2; // Start with a short cut

         // Shorten only the displayed text until it fits beside the button
         while ((i > 0) && (DestDir.getPreferredSize().width > (DestDir.getParent().getSize().width - browse.getSize().width -40))) {
            String shortDir = defaultDir.substring(0,i+1) + "..." + defaultDir.substring(defaultDir.length() - i);
            DestDir.setText(shortDir);
            --i;
         }

         borderPanel1.validate();
      }
      setCursor (new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      // The dialog is disposed only after its result and directory have been read.
      dd.dispose();

      // Returns focus to this step after the modal DirDialog closes.
      requestFocus();

   }

    public void setMessage1 (String message) {

      message1.setText(message);
       message1.invalidate();
       // Invalidating the label and validating its parent recomputes the wrapped text's height.
       message1.getParent().validate();
   }

   public void setMessage2 (String message) {

      message2.setText(message);
       message2.invalidate();
       message2.getParent().validate();
   }

   public void setBorderPanel1 (String message) {

      borderPanel1.setLabel(message);
       borderPanel1.invalidate();
       borderPanel1.getParent().validate();

   }

   public void setDirectory (String dir)
   {
      defaultDir = dir;
      // Unlike Browse, this shows the full path with no shortening.
      DestDir.setText(defaultDir);
      DestDir.invalidate();
      DestDir.getParent().validate();

   }

   public String getDirectory ()
   {
      return defaultDir;
   }

   public void setDriveList(Vector list)
   {
      // Keeps the caller's Vector rather than a copy, so later Browse clicks read it and may
      // append to it.
      driveList = list;
   }
}

// Class Dest;
