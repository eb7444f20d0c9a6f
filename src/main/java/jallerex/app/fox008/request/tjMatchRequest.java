/*
 * Paged recommendation search under code 301 that returns the "recommend" field as a String;
 * setPage and setQueryWord must be called before send(), which then builds pageNo plus an optional
 * URL-encoded queryWord.
 */
package jallerex.app.fox008.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class tjMatchRequest extends LotteryRequest<String> {
	Integer page;
	String queryWord;

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setQueryWord(String queryWord) {
		this.queryWord = queryWord;
	}

	@Override
	public void send() {
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "301";
	}

	@Override
	public String getResultField() {
		return "recommend";
	}

	@Override
	public String getRequestDtoStr() {
		String quest =  "&pageNo=" + page;
		// A null query word leaves the parameter out; an empty one is still sent as "queryWord=".
		if(queryWord!=null){
			try {
				quest+="&queryWord="+URLEncoder.encode(queryWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return quest;
	}

	@Override
	public Class<String> getEntityClass() {
		return String.class;
	}
}
