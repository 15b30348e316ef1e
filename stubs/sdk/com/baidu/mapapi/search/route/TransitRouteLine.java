// Stand-in for the Baidu search SDK's TransitRouteLine: one bus plan, its steps (walks and rides),
// duration in seconds and distance in metres; not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Collections;
import java.util.List;

public class TransitRouteLine
{
	private final List<TransitStep> steps;
	private final int duration;
	private final int distance;

	TransitRouteLine(List<TransitStep> steps)
	{
		this.steps = Collections.unmodifiableList(steps);
		int seconds = 0;
		int metres = 0;
		for (TransitStep step : steps)
		{
			seconds += step.duration;
			metres += step.distance;
		}
		duration = seconds;
		distance = metres;
	}

	public List<TransitStep> getAllStep()
	{
		return steps;
	}

	public int getDuration()
	{
		return duration;
	}

	public int getDistance()
	{
		return distance;
	}

	public static class TransitStep
	{
		public enum TransitRouteStepType
		{
			/**
			 * The SDK's enum also has SUBWAY, for steps ridden on a metro line; this stub's enum
			 * has only these two.
			 */
			BUSLINE, WAKLING
		}

		private final TransitRouteStepType type;
		private final String instructions;
		private final int distance;
		private final int duration;
		private final VehicleInfo vehicle;

		TransitStep(TransitRouteStepType type, String instructions, int distance, int duration, VehicleInfo vehicle)
		{
			this.type = type;
			this.instructions = instructions;
			this.distance = distance;
			this.duration = duration;
			this.vehicle = vehicle;
		}

		public TransitRouteStepType getStepType()
		{
			return type;
		}

		public String getInstructions()
		{
			return instructions;
		}

		/** Metres. */
		public int getDistance()
		{
			return distance;
		}

		/** The bus ridden; null for a walk. */
		public VehicleInfo getVehicleInfo()
		{
			return vehicle;
		}
	}
}
