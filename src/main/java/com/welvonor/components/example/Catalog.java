package com.welvonor.components.example;

import com.welvonor.components.*;
import java.applet.Applet;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.net.URI;
import java.util.*;

/**
 * Example shop applet showing a product catalogue with the components of this library. It plays the
 * browser's part too: main starts it in a frame as a browser would, and getParameter answers from the
 * NAME=VALUE command-line arguments, as the param tags of an applet page do, over the properties file.
 */
public class Catalog extends Applet implements ActionListener, ItemListener, GridListener
{
  // Applet parameters from the command line (the browser's part), and the file the others are resolved against
  private Hashtable htParameters = new Hashtable();
  private URI uriProperties = null;
  private AppletProperties properties = null;
  private Grid grid = null;
  private ProgressBar progressBar = null;
  private TextField txtSearch = new TextField(20);
  private Button btnOrder = new Button("Order");
  private Choice chCategories = new Choice();

  /**
   * Starts the catalogue in a frame, as a browser starts an applet, and exits when it is closed.
   * @param args Path of the properties file, then NAME=VALUE applet parameters.
   */
  public static void main(String[] args)
  {
    Catalog catalog = new Catalog();
    for (int i = 1; i < args.length; i++)
    {
      int iEqual = args[i].indexOf('=');
      // Only the first '=' splits, so a value may hold more '='. An argument with no '=' or with
      // nothing before it is skipped.
      if (iEqual > 0)
        catalog.htParameters.put(args[i].substring(0, iEqual), args[i].substring(iEqual + 1));
    }
    // init and loadImage resolve every file name against this URI, so it must be set before init
    // runs.
    catalog.uriProperties = new File(args[0]).toURI();
    catalog.properties = new AppletProperties(catalog);
    catalog.properties.load(catalog.uriProperties.toString());
    Frame frame = new Frame("Catalog");
    frame.add(catalog, BorderLayout.CENTER);
    // WIDTH and HEIGHT come from the file or a parameter; missing or non-numeric values give 640
    // by 420.
    frame.setSize(catalog.properties.getIntProperty("WIDTH", 640), catalog.properties.getIntProperty("HEIGHT", 420));
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    // Same order as a browser: init, then start, and only then is the frame shown.
    catalog.init();
    catalog.start();
    frame.setVisible(true);
  }

  /**
   * @param sName Name of an applet parameter.
   * @return Its value from the command line, or null if it was not given.
   */
  public String getParameter(String sName)
  {
    return (String) htParameters.get(sName);
  }

  /**
   * Builds the search bar, the grid with the rows of the data file, the progress bar and the Order button.
   */
  public void init()
  {
    grid = new Grid(loadImage("check.png"), loadImage("uncheck.png"), loadImage("checkhead.png"), properties);
    Vector vColumns = properties.getColumns();
    for (int i = 0; i < vColumns.size(); i++)
      grid.addColumn((Column) vColumns.elementAt(i));
    try
    {
      URI uriData = uriProperties.resolve(properties.getProperty("DATA_FILE"));
      BufferedReader reader = new BufferedReader(new InputStreamReader(uriData.toURL().openStream()));
      // The delimiter character is passed to String.split, which reads it as a regular expression.
      String sDelimiter = String.valueOf(properties.getDelimiter());
      for (String sLine = reader.readLine(); sLine != null; sLine = reader.readLine())
      {
        // Lines of only whitespace are skipped. The -1 limit keeps trailing empty fields, so
        // "Pear;;" gives three cells.
        if (sLine.trim().length() > 0)
          grid.addRow(sLine.split(sDelimiter, -1));
      }
      reader.close();
    }
    catch (IOException iIOe)
    {
      // Rows read before the failure stay in the grid; the dialog reports the error and init
      // carries on.
      iIOe.printStackTrace();
      new TextDialog("Data file", "The data file could not be read:\n" + iIOe);
    }
    Panel pnlSearch = new BorderPanel(new FlowLayout(FlowLayout.LEFT));
    pnlSearch.add(new ImageButton(loadImage(properties.getProperty("LOGO")), this, 48, 48));
    pnlSearch.add(txtSearch);
    Button btnSearch = new Button("Search");
    pnlSearch.add(btnSearch);
    // "All" must be item 0: itemStateChanged treats index 0 as showing every row.
    chCategories.add("All");
    Vector vCategories = grid.getCategories();
    for (int i = 0; i < vCategories.size(); i++)
      chCategories.add((String) vCategories.elementAt(i));
    pnlSearch.add(chCategories);
    Panel pnlOrder = new Panel(new FlowLayout(FlowLayout.LEFT));
    // One SEARCH_STEP comes per row of the data, so the row count is the bar's total. max keeps it
    // at 1 for an empty data file.
    progressBar = new ProgressBar("Search ", Math.max(1, grid.vMainData.size()), new Dimension(200, 20));
    pnlOrder.add(progressBar);
    pnlOrder.add(btnOrder);
    setLayout(new BorderLayout());
    add(pnlSearch, BorderLayout.NORTH);
    add(grid, BorderLayout.CENTER);
    add(pnlOrder, BorderLayout.SOUTH);
    txtSearch.addActionListener(this);
    btnSearch.addActionListener(this);
    btnOrder.addActionListener(this);
    chCategories.addItemListener(this);
    grid.addGridListener(this);
  }

  /**
   * Shows the order text, the checked rows and the payment methods on Order, else searches the text.
   * @param e Event of a button or of the search text.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Enter in the search text and the Search button both land here; only the Order button builds
    // the order.
    if (e.getSource() != btnOrder)
    {
      grid.searchSlow(txtSearch.getText());
      return;
    }
    // getOrderText already ends each line with a newline, so this adds an empty line before the
    // rows.
    StringBuffer sbOrder = new StringBuffer(properties.getOrderText()).append("\n");
    Vector vRows = grid.getCheckedRows();
    // Cells of a checked row are joined with two spaces, one row per line.
    for (int i = 0; i < vRows.size(); i++)
      sbOrder.append(String.join("  ", ((Row) vRows.elementAt(i)).sRow)).append("\n");
    Vector vMethods = properties.getPaymentMethods();
    // Each method starts with a newline, which leaves an empty line between the rows and the
    // methods.
    for (int i = 0; i < vMethods.size(); i++)
    {
      PaymentMethod p = (PaymentMethod) vMethods.elementAt(i);
      sbOrder.append("\n").append(p.name).append(", fee ").append(p.fee);
    }
    new TextDialog("Order", sbOrder.toString());
  }

  /**
   * Shows all rows, or the rows of the category chosen.
   * @param e Event of the category list.
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Index 0 is the "All" entry added first in init.
    if (chCategories.getSelectedIndex() == 0)
      grid.showAll();
    else
      grid.showCategories(chCategories.getSelectedItem());
  }

  /**
   * Lets the progress bar follow a search; a click on a filled IMAGE cell shows its image and row.
   * @param event Event of the grid.
   */
  public void gridChanged(GridEvent event)
  {
    // Other event ids, such as CHANGED, are ignored.
    switch (event.getId())
    {
      case GridEvent.SEARCH_START: progressBar.reset(); break;
      case GridEvent.SEARCH_STEP : progressBar.updateProgress(); break;
      case GridEvent.SEARCH_DONE : progressBar.finished(); break;
      case GridEvent.CLICK       :
        Column col = (Column) grid.getColumns().elementAt(event.getCol());
        String sCell = grid.getCell(event.getCol(), event.getRow());
        // An empty image cell opens no dialog. The dialog's title is the row's first cell, its
        // image BASEURL plus the cell resolved against the properties file, and its text the row's
        // cells one per line.
        if (col.iType == Column.TYPE_IMAGE && sCell.length() > 0)
          new ImageDialog(grid.getCell(0, event.getRow()), uriProperties.resolve(col.sBaseUrl + sCell).toString(),
                          String.join("\n", grid.getRow(event.getRow()).sRow));
    }
  }

  /** @return The image of a file named relative to the properties file, loaded when first drawn. */
  private Image loadImage(String sFile)
  {
    // new File(URI) takes only file: URIs. uriProperties comes from a File, so a relative name
    // stays file:, while a name with another scheme makes it throw IllegalArgumentException.
    return Toolkit.getDefaultToolkit().getImage(new File(uriProperties.resolve(sFile)).getPath());
  }
}
