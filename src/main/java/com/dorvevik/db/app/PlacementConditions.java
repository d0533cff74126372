package com.dorvevik.db.app;

/**
 * Conditions for placing an object made persistent with ooObj.persist(PlacementConditions) in a
 * placement-managed federated database: an optional object or federated database to place it
 * near, and the purpose the object is tagged with.
 */
public class PlacementConditions
{
	/**
	 * Both fields are final: the conditions cannot change after construction.
	 */
	private final Object near;
	private final String purpose;

	public PlacementConditions(String purpose)
	{
		// No near object, so placement follows the purpose alone.
		this(null, purpose);
	}

	/**
	 * near is a persistent object or the federated database; null leaves the placement to the
	 * purpose alone.
	 */
	public PlacementConditions(Object near, String purpose)
	{
		this.near = near;
		this.purpose = purpose;
	}

	public Object getNear()
	{
		return near;
	}

	public String getPurpose()
	{
		return purpose;
	}
}
