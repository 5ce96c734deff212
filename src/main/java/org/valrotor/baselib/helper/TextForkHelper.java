/*
 * Splits a string at "[highlighted]...[/highlighted]" markers into a list of plain and highlighted
 * TextFork parts, in text order. A newline just before an opening marker or just after a closing
 * one is dropped. Text with no markers comes back as one plain part.
 */
package org.valrotor.baselib.helper;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.entities.TextFork;

public class TextForkHelper {

	public static List<TextFork> splitValue(String value) {
		int index, lastIndex = 0;
		TextFork fork;
		List<TextFork> al = new ArrayList<TextFork>();
		//sometime the initial few char of the strings 
		//are highlighted
		while((index = value.indexOf("[highlighted]", lastIndex)) != -1) {
			// Only text before a marker that is not empty becomes a plain part, so a string that
			// opens with a marker starts with a highlighted part.
			if(index != lastIndex) {
				StringBuffer buff = new StringBuffer(value.substring(lastIndex, index));
				//remove last "\n" if present
				int tmpIndex = buff.length() - 1;
				if (buff.charAt(tmpIndex) == '\n')
					buff.deleteCharAt(tmpIndex);
				fork = new TextFork();
				fork.setTextPart(buff.toString());
				al.add(fork);
			}
			lastIndex = value.indexOf("[/highlighted]", index);
			fork = new TextFork();
			// 13 is the length of "[highlighted]". In "ab[highlighted]X[/highlighted]\ncd", the
			// close is at 16, so the part is "X".
			fork.setTextPart(value.substring(index + 13, lastIndex));	
			fork.setHighlight(true);
			//skip the "\n" char after [/highlighted] if present
			lastIndex += 14;
			if (lastIndex < value.length()
					&& value.charAt(lastIndex) == '\n')
				lastIndex++;
			al.add(fork);
		} // end while
		if(al.isEmpty()){
			fork = new TextFork();
			fork.setTextPart(value);
			al.add(fork);
		} else if(lastIndex < value.length()){
			fork = new TextFork();
			fork.setTextPart(value.substring(lastIndex));
			al.add(fork);
		}
		return al;
	}
	
}
