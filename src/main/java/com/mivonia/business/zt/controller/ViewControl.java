/*
 * Describes one menu entry. The no-argument constructor and the three String setters let a mapper
 * fill classID, className and classView. c, icon and text are transient, so Java serialization,
 * and mappers that skip transient fields, leave them unset. They also have no setters, so only the
 * four-argument constructor gives them values.
 */
package com.mivonia.business.zt.controller;

/**
 * One operation of the menu: its id, the screen it opens, its icon and label. The server and
 * operation_config.xml name operations by classID, className and classView only.
 */
public class ViewControl {
	private String classID;
	private String className;
	private String classView;
	private transient Class<?> c;
	/**
	 * Resource ids held as ints; they are 0 when the object is built by the no-argument
	 * constructor.
	 */
	private transient int icon;
	private transient int text;

	public ViewControl() {
	}

	/**
	 * Leaves className and classView null.
	 */
	public ViewControl(String classID, Class<?> c, int icon, int text) {
		this.classID = classID;
		this.c = c;
		this.icon = icon;
		this.text = text;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassView() {
		return classView;
	}

	public void setClassView(String classView) {
		this.classView = classView;
	}

	public Class<?> getC() {
		return c;
	}

	public int getIcon() {
		return icon;
	}

	public int getText() {
		return text;
	}
}
