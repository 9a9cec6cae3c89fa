/*
 * Blanks the stored feedback entries under keys OpinionFeedback0 to OpinionFeedback2, and then the
 * unnumbered OpinionFeedback key.
 */
package com.zalnolix.util;

import android.content.Context;

public class OpinionFeedbackUtil {
	
	public static void  cleanAll(Context context){
		for (int i = 0; i < 3; i++) {
			PreferenceUtils.setPrefString(context,	"OpinionFeedback"+i,"");
		}	PreferenceUtils.setPrefString(context,	"OpinionFeedback","");
		}

}
