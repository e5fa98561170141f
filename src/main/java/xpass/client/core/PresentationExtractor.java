/*
 * Copies each instruction page of the activity file into a new Presentation set on the result,
 * then reports progress.
 */
package xpass.client.core;

import xpass.client.common.Presentation;
import xpass.client.util.general.Constants;

/**
 * Extracts the activity's instruction pages into the result's presentation.
 * @see ResultEngineWorker
 */
public class PresentationExtractor extends ResultEngineWorker
	{
	public PresentationExtractor(PantherResultEngine engine)
		{ super(engine); }

	public void process() throws Exception
		{
		Presentation presentation = new Presentation();
		getResult().setPresentation(presentation);

		int pageCount = getActivityFile().getInstructionCount();
		for (int i = 0; i < pageCount; i++)
			{
			String instruction = getActivityFile().getInstruction(i);
			// Pages are numbered from 1, so instruction 0 is stored as page 1.
			presentation.addPage(i + 1, instruction);
			}

		advanceProgress(Constants.SUBMIT_PROGRESS_PRESENTATION_EXTRACTION);
		}
	}
