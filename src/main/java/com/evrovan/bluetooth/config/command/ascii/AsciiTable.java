/*
 * Converts between control characters and the names in asciiNames, where a name's index is its
 * character code. parseAsciiNames maps names back to characters, and toAsciiNames does the
 * reverse.
 */
package com.evrovan.bluetooth.config.command.ascii;

public class AsciiTable {
	public static String parseAsciiNames(String str){
		String outstr = "";
		
		// Tokens split on single spaces. A token matching no name is copied unchanged, so "STX A
		// CR" becomes char 2, "A", char 13.
		String[] chWork = str.split(" ");
		
		for(int i=0; i<chWork.length; i++){
			boolean chck = false;
			for(int j=0; j<asciiNames.length; j++){
				if(chWork[i].equals(asciiNames[j])){
					outstr+=(char)j;
					chck = true;
				}
			}
			if(!chck){
				outstr+=chWork[i];
			}
			
		}
		
		return outstr;
	}
	
	public static String toAsciiNames(String str){
		String outstr="";
		char chWork[];
		boolean chck;			
	
		chWork=str.toCharArray();
		
		for(int i=0; i<chWork.length; i++){
			chck=false;
			for(int j=0; j<asciiNames.length; j++){
				// Characters 0 to 32 become their names, so a space becomes "SP". Other characters
				// are kept as they are, and every token gets a trailing space that trim removes at
				// the end. For example, "\rA" becomes "CR A".
				if(chWork[i]==(char)j){
					outstr+=asciiNames[j]+" ";
					chck=true;
				}
			}
			if(chck==false){
				outstr+=chWork[i]+" ";
			}			
		}
		return outstr.trim();
	}
							
	public static final String[] asciiNames = {
		"NUL","SOH","STX","ETX","EOT","ENQ","ACK","BEL",
		"BS","TH","LF","VT","FF","CR","SO","SI",
		"DLE","DC1","DC2","DC3","DC4","NAK","SYN","TB",
		"CAN","EM","SUB","ESC","FS","GS","RS","US",
		"SP"
	};
}
