package de.torvaro.app.mvpframework.factory;

import de.torvaro.app.mvpframework.presenter.Presenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * Keeps presenters by id, so that a view re-created after a configuration change finds its
 * presenter again through the id saved in its Bundle.
 */
public enum PresenterStorage
{
	INSTANCE;

	private final HashMap<String, Presenter> presenters = new HashMap<>();

	public String add(Presenter presenter)
	{
		String id = UUID.randomUUID().toString();
		presenters.put(id, presenter);
		return id;
	}

	public Presenter getPresenter(String id)
	{
		return id == null ? null : presenters.get(id);
	}

	public void remove(String id)
	{
		presenters.remove(id);
	}

	/**
	 * Destroys and forgets every presenter that has no view attached at the moment, e.g. those of
	 * fragments just popped from the back stack.
	 */
	public void destroyAllPresentersWithoutView()
	{
		Iterator<Presenter> it = presenters.values().iterator();
		while (it.hasNext())
		{
			Presenter presenter = it.next();
			if (presenter.getView() == null)
			{
				presenter.destroy();
				it.remove();
			}
		}
	}
}
