package dorvitor.calendar;

import java.util.Calendar;

/**
 * Implemented by receivers of CalendarComponent events. calendarChanged receives the component's
 * own Calendar, so changing it changes the component's selected date.
 */
public interface CalendarInterface 
{
 /**
  *  This method is being called whenever calendar is changed.
  *  The method implementors should consider that when this method 
  *  is called they can get current date from calendar Object.
  *  Calendar is the object of Calendar class. 
  */
 void calendarChanged(Calendar calendar);
 
 /**
  *  This method is being called whenever mouse is over calendar.
  *  We pass a Calendar object. This object is containing month and year
  *  of calendar which is in main screen.
  *  This Calendar object has date, week and day_of_week fields same
  *  as that of date over which we have placed mouse pointer.
  */
 void calendarMouseOver(Calendar calendar);
 
 /**
  *  This method is being called whenever mouse pointer is no more on 
  *  calendar.
  */
 void calendarMouseExit();
 
}
