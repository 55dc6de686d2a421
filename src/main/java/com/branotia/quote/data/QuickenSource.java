/*
 * Fetches a full quote page for one symbol at a time and describes its fields with a single long
 * regular expression whose capture groups are tied to column numbers. While quotes remain, run
 * repeatedly downloads the page, parses it with Swing's HTML kit and walks its table rows,
 * printing each row tag. Errors end the loop through QuoteFeed.handleError.
 */
package com.branotia.quote.data;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Observer;

import javax.swing.text.EditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

public class QuickenSource extends QuoteSource implements Runnable {
	public String getUrl() {
		return new StringBuffer("http://www.quicken.com/investments/quotes/?defview=FULL&symbol=").append(super.getUrl()).toString();
	}
	public QuickenSource(Observer o) {
		this(11, o);
	}
	public QuickenSource(int market, Observer o) {
		super(o, market);
		this.limit = 1;
		this.updateMode = 2;
		// The pattern has 19 capture groups: symbol, last trade, change, percent change, bid, ask,
		// open, previous close, day low and high, 52-week low and high, volume, average volume,
		// market cap, P/E, dividend, ex-dividend date and yield. Each price accepts forms such as
		// 12, 1,234.5, 12 1/2, N/A or nothing.
		this.pattern =
            "\\([\\w\\s]+:(\\^?[A-Z][\\w\\.]*)\\b\\)[^()]*?"+
            "Last Trade\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
                               "Change\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
                               "\\s*\\(([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\)\\s+"+
                               ".*?Bid\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
                               "Ask\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
                               "Open\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
                               "Prev Cls\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
            "Day's Range\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+-\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
                               "52-wk Range\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+-\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+"+
            "Volume\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+"+
                               ".*?Avg Volume\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+"+
                               ".*?Mkt Cap\\s*\\(?([-+]?\\d+[\\d,]*(?:\\.\\d+)?[%BM]?|N/A)\\)?\\s+"+
            ".*?P/E\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+"+
                               ".*?Div/Shr\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+"+
                               ".*?Ex-Div\\s*(\\w+\\s+\\d+|N/A|).*?"+
            "Div Yield\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+"
            +".*?";
        // The 19 entries line up in order with those groups: the symbol goes with column 23, last
        // trade with 1, change with 4 and percent with 0, the same columns other sources fill.
        groupIndexes = new int[] {
            23,        1, 4, 0, 2, 3, 12, 11, 8, 9,
            14, 13, 5, 7, 17, 16, 18, 20, 19
        };
		compilePattern();
    }

    /**
     * The same value fragment that follows most labels in the pattern: optional parentheses around
     * a signed number, N/A or nothing.
     */
    final static String valuePattern = "\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+";
	public void run() {
		try {
			while(quotes.size() > 0) {
                EditorKit editor = new HTMLEditorKit();
                HTMLDocument doc = (HTMLDocument) editor.createDefaultDocument();

                InputStream httpCon = AppUtils.openHttpStream(new URL(getUrl()), observer, ColumnNames.QUICKEN_SOURCE);
                editor.read(new InputStreamReader(httpCon), doc, 0);
                HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.TR);
                System.out.println("it:"+it);
                HTML.Tag el;
                while(it.isValid() && (el= it.getTag()) != null) {
                    System.out.println("el:"+el);
                    it.next();
                }
			}
		}
		catch(Exception e) {
			QuoteFeed.handleError(e, this);
		}
	}		
}
