/*
 * Persists one search-history row in the SEARCH_RECORD table through the Model base class, with
 * each field stored in the column its annotation names.
 */
package brarilia.protocol;

import foundation.activeandroid.Model;
import foundation.activeandroid.annotation.Column;
import foundation.activeandroid.annotation.Table;

@Table(name = "SEARCH_RECORD")
public class SEARCH_RECORD extends Model {
	/**
	 * Declared unique, so the table keeps at most one row per keyword.
	 */
	@Column(name = "keyword", unique = true) 
	public String keyword;
	@Column(name = "shop_id") 
	public String shop_id;
	@Column(name = "search_type") 
	public int search_type;
	@Column(name = "time") 
	public long time;
}
