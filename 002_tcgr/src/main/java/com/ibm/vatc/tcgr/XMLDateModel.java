package com.ibm.vatc.tcgr;

/**
 * XML model that also carries a start date.
 **/
public class XMLDateModel
    extends XMLModel
{
    /*==================================================================*
     * C O N S T A N T S                                                *
     *==================================================================*/
    private final static String copyright_notice =
"Licensed Materials - Property of IBM " +
"<c> Copyright IBM Corp. 1998     " +
"All Rights Reserved. US Government Users Restricted Rights - Use, " +
"duplication or disclosure restricted by GSA ADP Schedule Contract " +
"with IBM Corp.";



    /*==================================================================*
     * I N S T A N C E V A R I A B L E S                                *
     *==================================================================*/
    protected String startDate;

    public void setStartDate(String s)
      {
        // Observable notifies only after setChanged(), so this must come before notifyObservers().
        setChanged();
        startDate = s;
        notifyObservers();
      }

    public String getStartDate()
      {
        return startDate;
      }

    /**
     * Constructor.
     *
     * @param startDate Initial start date; observers are notified.
     *
     **/
    public XMLDateModel(String name, String serverpath, String startDate)
    {
        super(name, serverpath);
        // Goes through the setter, so the initial date is also announced to observers.
        setStartDate(startDate);
    }
}
