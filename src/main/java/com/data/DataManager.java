/*
 * Serializable list of Data records backed by a Vector, with indexed get, set and remove and a
 * bulk reload. getAllData returns the Vector itself, so changes made through it show up here.
 */
package com.data;

import java.io.Serializable;
import java.util.Vector;

public class DataManager implements Serializable{
	private Vector vectorData = new Vector(2,2);


	public int getSize(){
		return vectorData.size();
	}

	public void addData(Data data){
		if (vectorData == null){
			vectorData = new Vector(2,2);
		}
		vectorData.addElement(data);
	}

	public Data getDataAt(int location){
		return (Data) vectorData.elementAt(location);
	}

	public void removeDataAt(int location){
		vectorData.removeElementAt(location);
	}

	/**
	 * Clears the list first, then copies elements start through end inclusive; an end past the
	 * source size throws.
	 */
	public void setListNames(Vector vectoraccomplishments, int start, int end){
		vectorData.removeAllElements();
		for(int i=start; i<=end; i++){
			vectorData.addElement(vectoraccomplishments.elementAt(i));
		}
	}

	public void setDataAt(int location, Data data){
		vectorData.setElementAt(data, location);
	}

	public Vector getAllData(){
		return vectorData;
	}

	public void removeAll(){
		vectorData.removeAllElements();
	}

}
