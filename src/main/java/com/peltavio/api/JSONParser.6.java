package com.peltavio.api;

import com.peltavio.bean.TimeTable;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static parsing helpers only.
 */
public final class JSONParser {

	/**
	 * Reads a JSON timetable and builds one entry per weekday from
	 * Monday to Sunday. Returns null if the input cannot be parsed.
	 */
	public static ArrayList<TimeTable> parseTimeTable(final String str) {
		
		// The list stays null until the try begins.
		ArrayList<TimeTable> timeTableList = null;
		
		try {
			
			// The list is created inside the try, so a failure partway through returns null rather
			// than the days already built.
			timeTableList = new ArrayList<TimeTable>();
			
			// Input that is not a JSON object throws here and the method returns null.
			final JSONObject jObject = new JSONObject(str);
			
			// This value is shared by all seven day blocks and is overwritten on every entry read.
			String strDay = null;
			
			boolean isExist = false;
			
			//For Monday
			if(null!= jObject) {
				
				// all keys but two are numbered period entries
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				// With fewer than two keys the count is zero or negative, no entries are read, and
				// this day is left out.
				for (int index = 0; index < length; index++) {
					
					// Keys are read as "0", "1", ... up to length - 1. A missing key or a
					// non-object value throws outside the per-entry try, so the outer catch makes
					// the whole result null. For example, 7 keys in total means indices 0 to 4 are
					// read.
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						// A JSONException here drops only this entry and the loop goes on. The
						// period is added only after every field is read, so a half-filled period
						// never reaches the list.
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// The day must match exactly, including case. An entry without "day"
							// reads as "" and belongs to no day.
							if(strDay.equals("Monday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								// Fields missing from the entry are stored as empty strings, not
								// null.
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											// Every time item is checked, not just the first
											// match. A later item with the same period number
											// overwrites the timing. A lunch mark, once set,
											// stays.
											for(int i = 0; i < len; i++) {
												// A bad time item is skipped on its own; the other
												// items and the period itself are still kept.
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														// The numbers are compared as strings, so "1" and
														// "01" do not match. An entry without "period" reads
														// as "" and matches any time item that also lacks
														// "period_lunch".
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															// Only the exact string "1" marks lunch. The subject
															// becomes "-", but the teacher fields keep what the
															// entry gave.
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															// The timing is start and end joined by a dash, e.g.
															// "09:00" and "09:45" give "09:00-09:45". If both
															// are absent the timing is just "-".
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								// The same list is passed each time, so setting it again after
								// every add changes nothing but keeps the timetable pointing at
								// the full list.
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				// A day is added only if at least one entry matched it. The result holds zero to
				// seven days, Monday first and Sunday last, with empty days skipped. Periods
				// within a day follow key order.
				if(isExist) {
					timeTable.setDay("Monday");
					timeTableList.add(timeTable);
				}
	        	// The flag is reset so the next day's block starts without this day's result.
	        	isExist = false;
			}
				
			
			
			
			//For Tuesday
			if(null!= jObject) {
				
				// Each day block rescans every numbered entry, so each entry is parsed seven
				// times. The steps match the Monday block except for the day name.
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							if(strDay.equals("Tuesday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}	
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}					
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Tuesday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			
			//For Wednesday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							if(strDay.equals("Wednesday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Wednesday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			//For Thursday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							if(strDay.equals("Thursday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Thursday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			//For Friday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
						
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							if(strDay.equals("Friday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Friday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			
			//For Saturday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							if(strDay.equals("Saturday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Saturday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			//For Sunday
			if(null!= jObject) {
			
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							// This is the last block, so the flag is not reset after it.
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							if(strDay.equals("Sunday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								if(jIObject.has("time")) {							
									final JSONArray jT = jIObject.getJSONArray("time");						
									if(null != jT) {
										final int lenTime = jT.length();			
										if(lenTime > 0) {
											for(int i = 0; i < lenTime; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (final Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								periodList.add(period);		
								timeTable.setPeriods(periodList);								
								isExist = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}				
				}
				if(isExist) {
					timeTable.setDay("Sunday");
					timeTableList.add(timeTable);
				}
			}
			
			
		} catch (final Exception e) {
			e.printStackTrace();
			// Null means the input could not be read at all. An empty list means the input parsed
			// but no entry named a weekday exactly.
			timeTableList = null;
		}
		
		return timeTableList;
	}
}
