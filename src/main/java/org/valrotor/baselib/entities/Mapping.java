/*
 * Holds a title/subtitle pair that can be built from, and written back to, one string joined by an
 * underscore. Equality and hashing both use the two parts, so instances can serve as map or set
 * keys.
 */
package org.valrotor.baselib.entities;

/**
 * A title/subtitle pair. The concatenated form joins both parts with "_";
 * a missing subtitle is stored as a single space.
 */
public class Mapping{

	
	private String title;
	private String subtitle;	
	
	
	public Mapping( String title, String subtitle ){		
		this.title = title;
		this.subtitle = subtitle;
	}
		
	
	/**
	 * Only the first two underscore-separated parts are kept. For example, "a_b_c" gives title "a"
	 * and subtitle "b", while "a" gives title "a" and subtitle " ".
	 */
	public Mapping(String concatenatedKey){
		String[] split = concatenatedKey.split("_");
		this.title = split[0];
		if(split.length>1){
			this.subtitle = split[1];			
		}else{
			this.subtitle = " ";
		}
	}
	
	
	public String getTitle(){
		return this.title; 
	}
	
	
	public void setTitle( String title ){
		this.title = title;
	}
	
	
	public String getSubtitle(){
		return this.subtitle;
	}
	
	
	public void setSubtitle( String subtitle ){
		this.subtitle = subtitle;
	}
	
	
	public boolean isEqual( String title, String subtitle ){
		return  this.title.equals(title) && 
				this.subtitle.equals(subtitle);
	}
	

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if( o instanceof Mapping ){
			Mapping compareObject = (Mapping)o;
			if(this.title.equals(compareObject.getTitle()) && 
			   this.subtitle.equals(compareObject.getSubtitle())){
				
				equal = true;
			}
		}
		return equal;
	}


	/**
	 * Adds the two hashes, which agrees with equals because both use the same two fields.
	 */
	@Override
	public int hashCode() {		
		return this.title.hashCode() + this.subtitle.hashCode();
	}
	
	
	/**
	 * Reverses the one-string constructor when neither part contains "_". For example, title "a"
	 * with subtitle " " yields "a_ ".
	 */
	@Override
	public String toString() {		
		return this.title+"_"+this.subtitle;
	}
	
	
}
