/*
 * Plain record of a title, url and row id that is passed between HistoryStore and its callers.
 */
package app.history;

public final class HistoryEntry
{
  public String title=null,url=null,remark;
  public int id;
  public HistoryEntry(){}
  public HistoryEntry(String title,String url){
    this.title=title;
    this.url=url;
    // Takes seconds since the epoch and throws ArithmeticException once that count no longer fits
    // in an int.
    long updated_at =  System.currentTimeMillis() / 1000L;
    int ts = (int) updated_at;
    if (ts != updated_at) {
      // overflow
      throw new ArithmeticException();
    }

  }

  public HistoryEntry(int id){}


}
