/*
 * Runnable that calls the owning fragment's getData, so a fetch can be posted with a delay through
 * a Handler.
 */
package com.veltetor.column.news2.child;

class LoadDataRunnable implements Runnable
{
	final NewsMainFChild owner;

	LoadDataRunnable(NewsMainFChild fragment)
	{
		super();
		owner = fragment;
	}

	@Override
	public void run()
	{
		owner.getData();
	}
}
