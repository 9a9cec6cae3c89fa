/*
 * Declares four callbacks. findByQuestionId and queryReAnswerReQuestion each deliver an entity
 * together with a flag and text. The other two report only a flag and a result string.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskChasingAnswerEntity;
import com.fenrarel.reward_task.entity.TaskDatailsInfoEntity;
import com.zalnolix.presenter.view.BaseView;

public interface ITaskChasingAnswerView extends BaseView {
    /**
     * The status string comes first here, before the success flag.
     */
    void findByQuestionId(String status, boolean success, TaskDatailsInfoEntity datailsInfoEntity);

    void queryReAnswerReQuestion(boolean success, String result, TaskChasingAnswerEntity chasingAnswerEntity);

    void addReAnswerReQuestion(boolean success, String result);

    void recordAnswerIsLooked(boolean success, String result);
}
