package dorvitor.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dorvitor.persistence.DatabaseOperations;
import dorvitor.persistence.Notes;
import dorvitor.rteditor.NotesInteface;
import dorvitor.rteditor.RichTextPanel;

/**
 * This class represents UI component to render a calendar.
 * The size of calendar is decided by container in which this component 
 * will be added.
 * This class handles calendar logic and gui.
 * This is a singleton class.
 *  
 */

public class CalendarComponent extends JPanel implements NotesInteface 
{

  /**
   * Calendar to track the date which is selected on calendar.
   */
  private Calendar calendar = Calendar.getInstance();

  /**
   * Array of JButtons which displays date on calendar.
   */
  private CalendarButton dateButtons[] = null;
  
  /**
   * Border for a button displaying the date which is currently selected on calendar.
   */
  private LineBorder selectedButtonBorder = null;

  /**
   * Mouse Listener to listen to various mouse events on calendar.
   */
  private CalendarButtonMouselistener calendarButtonMouselistener = null;
  
  /**
   * ComboBox to display the months.
   */
  private JComboBox<String> monthsComboBox;

  /**
   * Spinner to show the year.
   */
  private JSpinner yearSpinner;

  /**
   * SimpleDateFormat.
   */
  private SimpleDateFormat simpleDateFormat  = null;
  
  /**
   * SimpleDateFormat.
   */
  private SimpleDateFormat selectedDateFormat  = null;
  
  /**
   * Panel to hold ComboBox and Spinner.
   */
  private JPanel yearMonthPanel = null;
  
  /**
   * Panel to hold Calendar Buttons.
   */
  private JPanel buttonsPanel = null;
  
  /**
   * Label to show currently selected date.
   */
  private JLabel selectedDateLabel = null;
  
  /**
   * Font for ComboBox and Spinner.
   */
  private Font calendarFont  = null;
  
  /**
   * Font for Buttons holding Dates.
   */
  private Font calendarButtonFont  = null;
  
  /**
   * Font color for button holding present date.
   */
  private Color currentDateColor = null;
  
  /**
   * Background for date buttons whose notes carry the special flag; drawDates resets other buttons
   * to null.
   */
  private Color specialDayColor = null;

  /**
   * This is a list which holds all those listener who has shown interest in calendar events.
   */
  private static ArrayList<CalendarInterface> CALENDAR_CHANGE_LISTENERS = null;
  
  private DatabaseOperations databaseOperations = DatabaseOperations.getDatabaseOperations();
   
  /**
   * variable this will only hold one instance of this class.
   */
  private static CalendarComponent calendarComponent =  new CalendarComponent();

  /**
   * this method returns instance of this class. 
   */
  public static CalendarComponent getCalendarComponent()
  {
   // The instance is built when the class is initialized. The constructor reads "Button.font" from
   // UIManager, so the look and feel must be set before first use.
   return calendarComponent;
  }
  
  
 /**
  * Inner class extending JButton. This class is responsible for handling all the 
  * functionality of buttons shown on calendar. Each button on calendar displays a date.
  * 
  */
 class CalendarButton extends JButton
 {
  /**
   * This method overrides setFont method of JButton and makes sure that same font 
   * should be set to all the buttons on calendar.
   */
	 @Override
	 public void setFont(Font font)
	  {
	   // The argument is ignored, so every call, including those made by the look and feel,
	   // applies calendarButtonFont.
	   super.setFont(calendarButtonFont);
	  }
 }

 /**
  * This class handles MouseEvent on buttons shown on calendar.
  * The mouse listener on calendar buttons uses object of this class.
  *
  */
 class CalendarButtonMouselistener extends MouseAdapter
 {
	 public void mouseEntered(MouseEvent e)
	  {
	   if(e.getSource() instanceof CalendarButton)
	   {
	    Calendar mouseOverCalendar = Calendar.getInstance();
	    // set the date, month and year for mouseOverCalendar 
	    mouseOverCalendar.setTimeInMillis(calendar.getTimeInMillis());
	    
	    String dateText = ((CalendarButton)e.getSource()).getText();
	    if(dateText!=null && dateText.length() > 0)
	    {
	     // Padding buttons have empty text and are skipped by the length check above, so parseInt
	     // only sees day numbers.
	     Integer dayOfMonth = Integer.parseInt(dateText);
	     if(dayOfMonth != null)
	     {
	      mouseOverCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	     
	      // inform listeners that user pointed to some date on calendar.
	      informMouseOver(mouseOverCalendar);
	     }
	    }
	   }
	  }
	 
	 /**
	    * This method is called when user selects date on calendar.
	    * It sets the value on class variable date.
	    * informs all other listeners about this change.
	    * 
	    * It highlights the selected button.
	    * 
	    */
	 
   public void mousePressed(MouseEvent e)
   {
    // Only visible buttons carry day numbers, and empty text would make parseInt throw. Only the
    // day changes; month and year stay as shown. The mouse-exit notice clears any hover preview.
    int selectedDate = Integer.parseInt(((JButton)e.getSource()).getText());
    calendar.set(Calendar.DAY_OF_MONTH, selectedDate);
    
    hilightSelectedDate();
    informDateChange();
    informMouseExit();
   }

   // Leaving the calendar straight from a date button sends the panel no exit event, so the
   // button's exit informs the listeners when the pointer is outside the panel.
   public void mouseExited(MouseEvent e)
   {
    if(!buttonsPanel.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), buttonsPanel)))
    {
     informMouseExit();
    }
   }


 }

 
 
 /**
  * private constructor, no instance of this class can be created outside.
  * 
  */
 private CalendarComponent()
 {
  // Both fonts take the family of the look and feel's button font, bold 14 and italic 18.
  calendarFont = new Font(UIManager.getFont("Button.font").getName(),Font.BOLD, 14);
  calendarButtonFont = new Font(UIManager.getFont("Button.font").getName(),Font.ITALIC, 18);
  selectedButtonBorder = new LineBorder(Color.BLUE, 2, true);
  currentDateColor = new Color(186,85,211);
  specialDayColor = new Color(254,241,181);
  // 42 cells are 6 weeks of 7 days. The worst case is 6 leading blanks plus 31 days, which is 37
  // cells.
  dateButtons = new CalendarButton[42];
  calendarButtonMouselistener = new CalendarButtonMouselistener();
  simpleDateFormat = new SimpleDateFormat("ddMMyyyy"); 
  selectedDateFormat = new SimpleDateFormat("d-M-yyyy EEEE");
  selectedDateLabel = new JLabel();
  selectedDateLabel.setFont(calendarFont);
  yearMonthPanel = new JPanel(new GridLayout(1, 3));
  // 7 rows: one row of day headers, then 6 rows for the 42 date buttons.
  buttonsPanel = new JPanel(new GridLayout(7, 7));
  RichTextPanel.addNotesListener(this);
  
  // Exit is tracked on the whole panel, and on a date button only when the pointer leaves the
  // panel, so moving between date buttons does not send an exit notice.
  buttonsPanel.addMouseListener(new MouseAdapter()
  {
   public void mouseExited(MouseEvent e)
   {
    informMouseExit();
   }});
  
  // Builds the calendar on UI screen.
  buildCalendar();
  
  // sets the present date on calendar. 
  setCurrentDate();
 }

 /**
  * Adds objects of ComboBox, Spinner and buttons of dates to this UI component.
  */
 private void buildCalendar()
 {
  prepareMonthYear();
  String daysList[] = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
  for( String day : daysList ) 
  {
   JButton dayButton = new JButton(day);
   dayButton.setFont(calendarFont);
   if(day.compareTo("SUN") == 0) 
   {
    dayButton.setForeground( Color.RED );
   } 
   else 
   {
    dayButton.setForeground( Color.BLACK );
   }
   buttonsPanel.add(dayButton);
  }
  // Added after the headers, so GridLayout puts index 0 under SUN, and each index modulo 7 gives
  // its weekday column.
  for(int dateButtonIndex = 0 ; dateButtonIndex < dateButtons.length ; dateButtonIndex++ )
  {
   buttonsPanel.add(dateButtons[dateButtonIndex] = new CalendarButton());
   dateButtons[dateButtonIndex].addMouseListener(calendarButtonMouselistener);
  }
  
  drawDates();
  
  setLayout(new BorderLayout());
  
  add(yearMonthPanel,BorderLayout.PAGE_START);
  add(buttonsPanel,BorderLayout.CENTER);
  
  add(selectedDateLabel,BorderLayout.PAGE_END);
 }
 
 
 
 /**
  * Prepares ComboBox and Spinner.
  * Prepares the panel to hold ComboBox and Spiner and adds them to the panel.
  */
 private void prepareMonthYear() 
 {
  Dimension preferredSize = new Dimension( 150, 30 );
  String[] monthNames = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER",
    "OCTOBER", "NOVEMBER", "DECEMBER"};
  
  monthsComboBox = new JComboBox<String>( new DefaultComboBoxModel<String>( monthNames ));
  monthsComboBox.setMinimumSize( preferredSize );
  monthsComboBox.setPreferredSize( preferredSize );
  monthsComboBox.setFont( calendarFont );
  monthsComboBox.addActionListener( new ActionListener() 
  {
   public void actionPerformed(ActionEvent e) 
   {
    updateCalendar();
   }
  } );

  Calendar current = Calendar.getInstance();
  // Unbounded model stepping by year; updateCalendar reads only the year from its value.
  yearSpinner = new JSpinner( new SpinnerDateModel( current.getTime(), null, null, Calendar.YEAR ));
  yearSpinner.setEditor( new JSpinner.DateEditor( yearSpinner, "yyyy" ));
  yearSpinner.setMinimumSize( preferredSize );
  yearSpinner.setPreferredSize( preferredSize );
  yearSpinner.setFont( calendarFont );
  yearSpinner.addChangeListener( new ChangeListener() 
  {
   public void stateChanged( ChangeEvent e ) 
   {
    updateCalendar();
   }
  } );
  JButton currentButton = new JButton("Present Date");
  currentButton.setFont(calendarFont);
  currentButton.setToolTipText("Go to present date");
  currentButton.addActionListener(new ActionListener() 
  {
   public void actionPerformed(ActionEvent e) 
   {
    setCurrentDate();
   }
  });
  
  yearMonthPanel.add(monthsComboBox);
  yearMonthPanel.add(yearSpinner);
  yearMonthPanel.add(currentButton);
 }
 
 /**
  * Sets the present Date into calendar and highlights it.
  */
 private void setCurrentDate()
 {
  setCalendar(Calendar.getInstance());
 }
 
 /**
  * Display selected date of calendar.
  * Display selected week and day no. of calendar.
  * Enable border for button displaying date which is selected by user.
  * This method is called whenever currently selected date is set on calendar.
  */
 private void hilightSelectedDate()
 {
  for(int dateButtonIndex = 0 ; dateButtonIndex < dateButtons.length ; dateButtonIndex++)
  {
   String dateText =  dateButtons[dateButtonIndex].getText();
   if(dateText!=null && dateText.length() > 0)
   {
    Integer date = Integer.parseInt(dateText);
    if(date != null && date.intValue() == calendar.get(Calendar.DAY_OF_MONTH) ) 
    {
     dateButtons[dateButtonIndex].setBorder(selectedButtonBorder);
    }
    else
    {
     dateButtons[dateButtonIndex].setBorder(null); 
    }
   }
  }
  selectedDateLabel.setText("<html>"+selectedDateFormat.format(calendar.getTime())+"  <b style='color:red'>Week :</b> "+calendar.get(Calendar.WEEK_OF_YEAR)+"  <b style='color:red'>Day :</b> "+calendar.get(Calendar.DAY_OF_YEAR)+"</html>");
 }
 
 /**
  * It is called when selection on ComboBox or Spinner is changed.
  * It draws the dates after setting current set of months and year.
  * It informs all listeners that the calendar date is changed.
  *   
  */
 private void updateCalendar()
 {
  // The day of month is kept, or becomes the new month's last day when that month is shorter.
  int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
  Calendar temp = Calendar.getInstance();
  temp.setTime((Date)yearSpinner.getValue());
  calendar.set(temp.get(Calendar.YEAR), monthsComboBox.getSelectedIndex(), 1);
  calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
  drawDates();
  informDateChange();
 }

 /**
  * Draws the dates on the calendar.
  * It performs following tasks. 
  * 1: It sets the dates for current month and year.
  * 2: It colors the sunday dates on calendar.
  * 3: It colors the present date on calendar.
  * 4: It hides the remaining buttons on calendar.
  */
 private void drawDates()
 {
  Calendar presentCalendar = Calendar.getInstance();
  Calendar buttonsDrawCalendar = Calendar.getInstance();
  buttonsDrawCalendar.setTimeInMillis(calendar.getTimeInMillis());
  int dateButtonIndex = 0;
  buttonsDrawCalendar.set(Calendar.DAY_OF_MONTH, 1);
  // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) gets 3 hidden leading cells.
  for( dateButtonIndex = 0 ; dateButtonIndex < buttonsDrawCalendar.get(Calendar.DAY_OF_WEEK) - 1 ; dateButtonIndex++ ) 
  {
   dateButtons[dateButtonIndex].setText( "" );
   dateButtons[dateButtonIndex].setVisible( false );
  }
  for( int date = 1 ; date <= calendar.getActualMaximum( Calendar.DAY_OF_MONTH ) ; date++, dateButtonIndex++ ) 
  {
   dateButtons[dateButtonIndex].setText( String.valueOf( date ) );
   dateButtons[dateButtonIndex].setForeground(Color.BLACK);
   // Column 0 is Sunday. The present-date color below overrides this red.
   if(dateButtonIndex % 7 == 0)
   {
    dateButtons[dateButtonIndex].setForeground(Color.RED); 
   }
   if( date == presentCalendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == presentCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == presentCalendar.get(Calendar.YEAR) )
   {
    dateButtons[dateButtonIndex].setForeground(currentDateColor);
   }
   
   try
	  {
    // The same key as RichTextPanel's: zero-padded day and month, then the year.
    buttonsDrawCalendar.set(Calendar.DAY_OF_MONTH, date);
    String dateString = simpleDateFormat.format(buttonsDrawCalendar.getTime());
		  Notes notes = databaseOperations.getNotes(dateString);
		  if(notes != null && notes.isSpecialFlag())
		  {
	    dateButtons[dateButtonIndex].setBackground(specialDayColor);
		  }
		  else
		  {
				// Buttons are reused across months, so a previous special background must be
				// cleared here.
				dateButtons[dateButtonIndex].setBackground(null);
		  }
	  }
	  catch(Exception ex)
	  {
	// On failure, the button keeps whatever background it had before.
	System.out.println("unable to get special day information.");
	  }
   dateButtons[dateButtonIndex].setVisible( true );
  }                    
  // Trailing buttons get empty text so that highlighting and mouse handling skip them.
  for( ; dateButtonIndex < dateButtons.length ; dateButtonIndex++ )
  {
   dateButtons[dateButtonIndex].setText( "" );
   dateButtons[dateButtonIndex].setVisible( false );
  }
  // Day numbers move between buttons on each redraw, so the selection border is reapplied.
  hilightSelectedDate();
 }
 
 @Override
 public void reloadNotes() 
 {
  // Redraws so that special-day backgrounds reflect the current notes.
  drawDates();
 }

 /**
  * Sets the date to given calendar.
  * This is a public method and can be called by outsiders.
  * This method sets the value of calendar. It sets the currently selected year and month in spinner and combobox.
  * Then it calls drawDates() to draw the dates on calendar and also hilights the currently selected date.
  *  This method does not call informDateChange method.
  *   
  */
 public void setCalendar(Calendar calendarToBeSet)
 {
  if(calendarToBeSet != null)
  {
   // The caller's object is kept, not copied, so later day selections change it.
   calendar = calendarToBeSet;
   // The spinner is set before the month index because selecting the month fires the combo box
   // action. That runs updateCalendar, which reads the year from the spinner and then calls
   // informDateChange.
   yearSpinner.setModel(new SpinnerDateModel(calendar.getTime(), null, null, Calendar.YEAR));
   yearSpinner.setEditor(new JSpinner.DateEditor( yearSpinner, "yyyy" ));
   monthsComboBox.setSelectedIndex(calendarToBeSet.get(Calendar.MONTH));
   drawDates();
   hilightSelectedDate();
  }
 }
 
 private void mouseEnter(MouseEvent e)
 {
  JButton sourceButton = (JButton)e.getSource(); 
  if(!sourceButton.isShowing()) return;
  String dateString = sourceButton.getText()+(calendar.get(Calendar.MONTH)+1)+calendar.get(Calendar.YEAR);
  try{
   Date mouseOverdate = simpleDateFormat.parse(dateString);
   String previewMsg = "Notes on "+mouseOverdate;
   if( previewMsg != null && previewMsg.length() > 0) 
   {
    int x = sourceButton.getLocationOnScreen().x + sourceButton.getWidth();
    int y = sourceButton.getLocationOnScreen().y;
    
    System.out.println(previewMsg);
   }
  }catch(Exception ex)
  {
	   ex.printStackTrace();
  }
  
 }
 
 /**
  *  This method is called whenever we want to inform our listeners that calendar is changed.
  */
 private void informDateChange()
 {
  if(CALENDAR_CHANGE_LISTENERS != null)
  {
   for(CalendarInterface listener : CALENDAR_CHANGE_LISTENERS)
   {
    // Listeners run in registration order and all receive this component's own Calendar, not a
    // copy.
    listener.calendarChanged(calendar);
   }     
  }
 }
 
 /**
  *  This method is called whenever we want to inform our listeners that mouse is over calendar.
  *  mouseOverCalendar is a calendar which contains year and month of the calendar
  *  which is shown on main screen.
  *  The day of month in mouseOverCalendar is set to the date 
  *  where user has placed mouse pointer.
  */
 private void informMouseOver(Calendar mouseOverCalendar)
 {
  if(CALENDAR_CHANGE_LISTENERS != null)
  {
   for(CalendarInterface listener : CALENDAR_CHANGE_LISTENERS)
   {
    // Each mouse-over builds a new Calendar, so listeners may keep or change it freely.
    listener.calendarMouseOver(mouseOverCalendar);
   }     
  }
 }
 
 /**
  *  This method is called whenever we want to inform our listeners that mouse exited from calendar.
  */
 private void informMouseExit()
 {
  if(CALENDAR_CHANGE_LISTENERS != null)
  {
   for(CalendarInterface listener : CALENDAR_CHANGE_LISTENERS)
   {
    listener.calendarMouseExit();
   }     
  }
 }
 
 /**
  * This method is public. It is used by out side world to add listeners in out list.
  * 
  */
 public static void addCalendarListener(CalendarInterface listener)
 {
  // The list is static and created lazily. Duplicates are not checked, so a listener added twice
  // is notified twice.
  if(CALENDAR_CHANGE_LISTENERS == null)
  {
   CALENDAR_CHANGE_LISTENERS = new ArrayList<CalendarInterface>();  
  }
  CALENDAR_CHANGE_LISTENERS.add(listener);
 }
}
